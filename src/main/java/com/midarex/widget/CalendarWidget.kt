/*
 * Draws a calendar home-screen widget: a header with today's date and either a theme image or a
 * solid color, plus an event list served by CalendarWidgetService. The companion's updateWidget
 * builds a complete RemoteViews for one widget id, and forceUpdate, onUpdate,
 * onAppWidgetOptionsChanged and the date/time/locale branch of onReceive all funnel into it. After
 * pushing the view, the list adapter is told its data changed so the service reloads rows. The
 * midnight alarm in AlarmHelper is scheduled when the first instance is enabled and on each
 * onUpdate or date/time change, and cancelled when the last instance is disabled. Two private
 * helpers load a sized bitmap through Glide and turn file URIs into FileProvider content URIs.
 */
package com.midarex.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.util.FileUtil
import com.midarex.util.FormatUtils

import java.io.File
import java.util.concurrent.ExecutionException

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class CalendarWidget : AppWidgetProvider() {
    
    companion object {
        private const val TAG = "CalendarWidget"
        
        /**
         * Load bitmap using Glide
         */
        private fun loadBitmapWithGlide(uri: Uri, context: Context, width: Int, height: Int): Bitmap? {
            // submit().get() blocks the calling thread until Glide finishes, so this must run off
            // the main thread. Any failure, including one thrown by get(), is logged and turned
            // into null.
            return try {
                val appContext = context.applicationContext
                // override plus centerCrop yields exactly width by height pixels; a 1000x1000
                // source asked for 400x200 is scaled by max(0.4, 0.2) to 400x400, and the middle
                // 200 rows are kept.
                val futureTarget = Glide.with(appContext)
                    .asBitmap()
                    .load(uri)
                    .override(width, height)
                    .centerCrop()
                    .submit()
                
                val bitmap = futureTarget.get()
                Glide.with(appContext).clear(futureTarget)
                
                // A null or already recycled bitmap gives null rather than a copy.
                if (bitmap != null && !bitmap.isRecycled) {
                    // Return a copy that persists after Glide clears it
                    bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
                } else {
                    null
                }
            } catch (e: ExecutionException) {
                Log.e(TAG, "Error loading bitmap with Glide: ${e.message}", e)
                null
            } catch (e: InterruptedException) {
                Log.e(TAG, "Interrupted while loading bitmap with Glide: ${e.message}", e)
                null
            } catch (e: Exception) {
                Log.e(TAG, "Exception loading bitmap with Glide: ${e.message}", e)
                null
            }
        }
        
        /**
         * Convert a URI to a FileProvider URI that can be used in RemoteViews
         * A file URI whose file is missing yields null
         * Otherwise, try to extract the file path and create a FileProvider URI,
         * falling back to the URI as-is
         */
        private fun convertToFileProviderUri(uri: Uri, context: Context): Uri? {
            // Any exception from path lookup or getUriForFile yields null. getUriForFile throws
            // IllegalArgumentException when the file lies outside the provider's configured paths.
            return try {
                if (uri.scheme == "file") {
                    // Direct file URI - convert using FileProvider
                    val file = uri.path?.let { File(it) }
                    if (file != null && file.exists()) {
                        FileProvider.getUriForFile(context, "com.midarex.provider", file)
                    } else {
                        null
                    }
                } else {
                    // Try to get the file path from the URI and convert to FileProvider URI
                    val path = FileUtil.getPath(uri, context)
                    // For other schemes a resolved path that no longer exists does not give null;
                    // the original URI is returned unchanged.
                    if (path != null) {
                        val file = File(path)
                        if (file.exists()) {
                            FileProvider.getUriForFile(context, "com.midarex.provider", file)
                        } else {
                            uri
                        }
                    } else {
                        // If we can't get the path, try using the URI as-is
                        // (might be a FileProvider URI already)
                        uri
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Builds the whole widget view from scratch each time, so every call re-sets the date,
         * header, adapter and click targets. The date is the local calendar date in the system
         * default zone, formatted with the pattern from FormatUtils and the locale from Constants.
         */
        fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) {
            val appContext = context.applicationContext
            val views = RemoteViews(appContext.packageName, R.layout.widget_layout)

            // Set today's date label
            val today = LocalDate.now(ZoneId.systemDefault())
            val locale = Constants.getCurrentCountry()
            val dateFormat = DateTimeFormatter.ofPattern(FormatUtils.getWidgetDateFormatPattern(), locale)
            val dateText = today.format(dateFormat)
            views.setTextViewText(R.id.tvTodayText, dateText)
            android.util.Log.d(TAG, "Widget $widgetId updated with date: $dateText")

            // Apply header customization (toolbar theme or solid color)
            val customThemeResId = CustomizationHelper.getThemeForToolbar(appContext)
            // A non-null theme resource id means an image header: the image view is shown and the
            // container made transparent so the image is not covered. A null id hides the image
            // with GONE and paints the container with the chosen color.
            if (customThemeResId != null) {
                // Set background image
                views.setViewVisibility(R.id.headerBackground, View.VISIBLE)
                views.setImageViewResource(R.id.headerBackground, customThemeResId)
                // Clear background color to allow image to show
                views.setInt(R.id.headerContainer, "setBackgroundColor", android.graphics.Color.TRANSPARENT)
            } else {
                // Use selected background color
                val backgroundColor = CustomizationHelper.getBackgroundColor(appContext)
                views.setViewVisibility(R.id.headerBackground, View.GONE)
                views.setInt(R.id.headerContainer, "setBackgroundColor", backgroundColor)
            }

            // Set up the RemoteViewsService for the event list
            val serviceIntent = Intent(appContext, CalendarWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                data = Uri.parse("widget://$widgetId")
            }
            views.setRemoteAdapter(R.id.listEvents, serviceIntent)

            // Set up open app click for header
            val openAppIntent = Intent(appContext, MainActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from outside an activity context;
                // CLEAR_TOP brings an existing MainActivity to the front rather than stacking a
                // new one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val openAppPendingIntent = PendingIntent.getActivity(
                appContext,
                0,
                openAppIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.headerContainer, openAppPendingIntent)

            // Set up click handler for ListView items
            val listItemClickIntent = Intent(appContext, MainActivity::class.java)
            val listItemClickPendingIntent = PendingIntent.getActivity(
                appContext,
                0,
                listItemClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            // Tapping a list row sends this template merged with the fill-in intent the row
            // supplies. The template has to be mutable so those fill-in extras can be merged into
            // it.
            views.setPendingIntentTemplate(R.id.listEvents, listItemClickPendingIntent)

            // Update the widget
            manager.updateAppWidget(widgetId, views)
            // Called after updateAppWidget so the list's factory reloads its rows against the
            // freshly applied adapter.
            manager.notifyAppWidgetViewDataChanged(widgetId, R.id.listEvents)
        }

        /**
         * Rebuilds every instance of this provider. Each widget is updated inside its own try, so
         * one failing widget does not stop the rest. With no instances it logs and returns before
         * touching the manager further.
         */
        fun forceUpdate(context: Context) {
            val appContext = context.applicationContext
            val appWidgetManager = AppWidgetManager.getInstance(appContext)
            val componentName = ComponentName(appContext, CalendarWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

            if (appWidgetIds.isEmpty()) {
                android.util.Log.d(TAG, "forceUpdate: No widget instances found")
                return
            }

            android.util.Log.d(TAG, "forceUpdate: Updating ${appWidgetIds.size} widget instance(s)")
            
            // Update each widget individually
            for (appWidgetId in appWidgetIds) {
                try {
                    updateWidget(appContext, appWidgetManager, appWidgetId)
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Error updating widget $appWidgetId in forceUpdate", e)
                }
            }
            
            // Also notify RemoteViewsService for all widgets
            try {
                // A batch notification for all ids, on top of the per-widget one inside
                // updateWidget.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listEvents)
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error notifying RemoteViewsService in forceUpdate", e)
            }
            
            android.util.Log.d(TAG, "forceUpdate: Completed for ${appWidgetIds.size} widget(s)")
        }

        /**
         * Only asks the list adapters to reload; the header and date are left as they are. With no
         * instances an empty id array is passed.
         */
        fun refreshList(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, CalendarWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listEvents)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling the base class first lets its dispatch to onUpdate, onEnabled, onDisabled and
        // onAppWidgetOptionsChanged run for the standard widget broadcasts before the extra
        // handling below. Null context or intent is logged and ignored.
        super.onReceive(context, intent)
        if (context == null || intent == null) {
            Log.w(TAG, "onReceive called with null context or intent")
            return
        }
        
        // Use application context
        val appContext = context.applicationContext
        val action = intent.action
        Log.d(TAG, "onReceive called with action: $action at ${System.currentTimeMillis()}")
        
        when (action) {
            // Any of these four actions triggers a full refresh of every instance, as long as at
            // least one instance exists.
            Intent.ACTION_DATE_CHANGED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_LOCALE_CHANGED -> {
                // Handle all date/time/locale-related changes - update widget directly
                Log.d(TAG, "Date/Time/Locale changed detected (action: $action), updating widget (app may be closed)")
                Log.d(TAG, "Current system time: ${System.currentTimeMillis()}, Date: ${LocalDate.now(ZoneId.systemDefault())}")
                
                // Get widget manager directly
                val appWidgetManager = AppWidgetManager.getInstance(appContext)
                val componentName = ComponentName(appContext, CalendarWidget::class.java)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                
                Log.d(TAG, "Found ${appWidgetIds.size} widget instance(s) to update")
                
                if (appWidgetIds.isNotEmpty()) {
                    // Get fresh date
                    val today = LocalDate.now(ZoneId.systemDefault())
                    val locale = Constants.getCurrentCountry()
                    val dateFormat = DateTimeFormatter.ofPattern(FormatUtils.getWidgetDateFormatPattern(), locale)
                    // The date text is computed once here and reused in the second pass, so every
                    // instance shows the same string even if the loop runs across midnight.
                    val dateText = today.format(dateFormat)
                    
                    // Update each widget directly using the application context
                    for (appWidgetId in appWidgetIds) {
                        try {
                            // First pass: the normal full rebuild per widget, each one guarded so
                            // a single failure is only logged.
                            updateWidget(appContext, appWidgetManager, appWidgetId)
                            Log.d(TAG, "Successfully updated widget $appWidgetId after date/time change")
                        } catch (e: Exception) {
                            Log.e(TAG, "Error updating widget $appWidgetId", e)
                        }
                    }
                    
                    // Also notify the RemoteViewsService to refresh the data
                    try {
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listEvents)
                        Log.d(TAG, "Notified RemoteViewsService of data change")
                    } catch (e: Exception) {
                        Log.e(TAG, "Error notifying RemoteViewsService", e)
                    }
                    
                    // Android 16 workaround: re-apply full widget update
                    try {
                        // Second pass rebuilds the same view as updateWidget, with the precomputed
                        // dateText and no per-widget notify. The whole loop sits in one try, so an
                        // exception on one widget skips the widgets after it in this pass only.
                        for (appWidgetId in appWidgetIds) {
                            // Re-apply the full widget update
                            val views = RemoteViews(appContext.packageName, R.layout.widget_layout)
                            
                            // Set the date text again
                            views.setTextViewText(R.id.tvTodayText, dateText)
                            
                            // Re-apply header customization
                            val customThemeResId = CustomizationHelper.getThemeForToolbar(appContext)
                            if (customThemeResId != null) {
                                views.setViewVisibility(R.id.headerBackground, View.VISIBLE)
                                views.setImageViewResource(R.id.headerBackground, customThemeResId)
                                views.setInt(R.id.headerContainer, "setBackgroundColor", android.graphics.Color.TRANSPARENT)
                            } else {
                                val backgroundColor = CustomizationHelper.getBackgroundColor(appContext)
                                views.setViewVisibility(R.id.headerBackground, View.GONE)
                                views.setInt(R.id.headerContainer, "setBackgroundColor", backgroundColor)
                            }
                            
                            // Re-set up the RemoteViewsService for the event list
                            val serviceIntent = Intent(appContext, CalendarWidgetService::class.java).apply {
                                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                                data = Uri.parse("widget://$appWidgetId")
                            }
                            views.setRemoteAdapter(R.id.listEvents, serviceIntent)
                            
                            // Re-set up click handlers
                            val openAppIntent = Intent(appContext, MainActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            val openAppPendingIntent = PendingIntent.getActivity(
                                appContext,
                                0,
                                openAppIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                            views.setOnClickPendingIntent(R.id.headerContainer, openAppPendingIntent)
                            
                            val listItemClickIntent = Intent(appContext, MainActivity::class.java)
                            val listItemClickPendingIntent = PendingIntent.getActivity(
                                appContext,
                                0,
                                listItemClickIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                            )
                            views.setPendingIntentTemplate(R.id.listEvents, listItemClickPendingIntent)
                            
                            // Apply the full update
                            appWidgetManager.updateAppWidget(appWidgetId, views)
                            Log.d(TAG, "Android 16 workaround: Re-applied full widget update with date text: $dateText")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error in Android 16 workaround update", e)
                    }
                    
                    // Reschedule midnight update
                    try {
                        // Reached even if either pass failed, because every earlier step catches
                        // its own exceptions.
                        AlarmHelper.scheduleMidnightUpdate(appContext)
                        Log.d(TAG, "Rescheduled midnight update after date/time change")
                    } catch (e: Exception) {
                        Log.e(TAG, "Error rescheduling midnight update", e)
                    }
                    
                    Log.d(TAG, "Completed date/time change update for ${appWidgetIds.size} widget(s)")
                } else {
                    Log.w(TAG, "No widget instances found to update")
                }
            }
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                // Uses the ids carried in the broadcast when present. A null or empty array falls
                // back to every instance of this provider, and nothing happens if there are none.
                val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    // Use onUpdate to update the widget
                    onUpdate(appContext, AppWidgetManager.getInstance(appContext), appWidgetIds)
                } else {
                    // If no IDs provided, update all widget instances
                    val appWidgetManager = AppWidgetManager.getInstance(appContext)
                    val componentName = ComponentName(appContext, CalendarWidget::class.java)
                    val allWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                    if (allWidgetIds.isNotEmpty()) {
                        onUpdate(appContext, appWidgetManager, allWidgetIds)
                    }
                }
            }
        }
    }

    /**
     * A null argument makes this return silently. Each widget is rebuilt inside its own try, and
     * then the midnight alarm is rescheduled even if some rebuilds failed.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null || appWidgetManager == null || appWidgetIds == null) return
        val appContext = context.applicationContext
        
        // Log for debugging
        android.util.Log.d(TAG, "onUpdate called for ${appWidgetIds.size} widget(s)")

        // Update all widget instances
        for (appWidgetId in appWidgetIds) {
            try {
                updateWidget(appContext, appWidgetManager, appWidgetId)
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error updating widget $appWidgetId in onUpdate", e)
            }
        }
        
        // Reschedule midnight update
        try {
            AlarmHelper.scheduleMidnightUpdate(appContext)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error rescheduling midnight update in onUpdate", e)
        }
    }

    /**
     * Runs when an instance's options change, for example after a resize, and rebuilds only that
     * widget's full view. updateWidget switches to the application context itself, so the raw
     * context can be passed.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        if (context != null && appWidgetManager != null) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * The system calls this when the first instance of the provider is added, so the alarm starts
     * once rather than once per widget.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let {
            // Widget is being added, schedule midnight update
            AlarmHelper.scheduleMidnightUpdate(it)
        }
    }

    /**
     * The system calls this when the last instance is removed; cancelling here stops the alarm
     * from firing with no widget left to update.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        context?.let {
            // Last widget removed, cancel midnight update
            AlarmHelper.cancelUpdate(it)
        }
    }

}
