/*
 * Supplies the rows of a home-screen collection widget. The service hands out a factory that reads
 * today's events and the current month's events from the database, sorts them, and turns each list
 * position into a RemoteViews row. The list runs as today's rows, one month header, then the
 * month's rows, and a single "no events" row stands in for an empty section. updateEventsData runs
 * on onCreate and on every onDataSetChanged and refreshes the lists, colors and chosen background.
 * getCount and getViewAt both derive the section sizes from those lists, so their arithmetic must
 * stay in step.
 */
package com.midarex.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.util.FileUtil
import com.midarex.util.FormatUtils
import java.io.File
import java.util.concurrent.ExecutionException
import kotlin.Pair
import kotlin.math.max
import kotlin.math.min
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class CalendarWidgetService : RemoteViewsService() {

    companion object {
        const val TAG = "CalendarWidgetService"
    }

    /**
     * Each call builds a fresh factory bound to this service; the intent is not read.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        Log.d(TAG, "onGetViewFactory")
        return CalendarRemoteViewsFactory(this)
    }

    /**
     * Being inner lets the row builders pass the enclosing service to
     * FormatUtils.getFormattedTime.
     */
    inner class CalendarRemoteViewsFactory(
        private val context: Context
    ) : RemoteViewsFactory {

        /**
         * Today's events sorted by eventTimeComparator, or null when the database or DAO is
         * unavailable, which getCount treats as empty.
         */
        private var mTodayData: MutableList<EventEntity>? = null
        /**
         * The current month's events, queried from its first day to the first day of the next
         * month and sorted the same way.
         */
        private var mData: MutableList<EventEntity>? = null
        /**
         * Month-row dates come out as day plus short month name in Constants.currentCountry;
         * dtfDateStart gives only "d -" so a same-month range reads like "5 - 9 Mar".
         */
        private val dtfDate = DateTimeFormatter.ofPattern("d MMM", Constants.currentCountry)
        private val dtfDateStart = DateTimeFormatter.ofPattern("d -")
        private var mEventsColor: Int = 0
        private var mAlarmedEventsColor: Int = 0
        private var mPrimaryColor: Int = 0
        /**
         * Only the Uri half of this pair is used here, as the header photo.
         */
        private var mActiveBackground: Pair<Int?, Uri?>? = null

        /**
         * updateEventsData reads these colors again on every refresh, so theme changes show up
         * without recreating the factory.
         */
        init {
            mEventsColor = CustomizationHelper.getEventColor(context)
            mAlarmedEventsColor = CustomizationHelper.getAlarmedEventColor(context)
            mPrimaryColor = CustomizationHelper.getBackgroundColor(context)
        }

        /**
         * Blocks the calling thread until Glide decodes the image center-cropped to width by
         * height. It returns a mutable copy because the target is cleared in finally, which
         * releases Glide's own bitmap. Any failure is logged and yields null, and the header then
         * falls back to the theme drawable or the plain color.
         */
        private fun loadBitmapWithGlide(imageUri: Uri, width: Int, height: Int): Bitmap? {
            return try {
                val appContext = context.applicationContext
                val futureTarget = Glide.with(appContext)
                    .asBitmap()
                    .load(imageUri)
                    .override(width, height)
                    .centerCrop()
                    .submit()
                
                try {
                    val bitmap = futureTarget.get()
                    if (bitmap != null && !bitmap.isRecycled) {
                        // Bitmap.config can be null, so ARGB_8888 is used for the copy in that
                        // case.
                        bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
                    } else {
                        null
                    }
                } finally {
                    // Runs whether get() succeeds or throws, so the Glide request is always
                    // released.
                    Glide.with(appContext).clear(futureTarget)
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
         * The widget is drawn by the host process, so local files are handed out as FileProvider
         * content URIs under the "com.midarex.provider" authority.
         */
        private fun convertToFileProviderUri(uri: Uri): Uri? {
            return try {
                // A file URI becomes a content URI only if the file exists; a missing file gives
                // null and no photo.
                if (uri.scheme == "file") {
                    val path = uri.path
                    if (path != null) {
                        val file = File(path)
                        if (file.exists()) {
                            return FileProvider.getUriForFile(context, "com.midarex.provider", file)
                        }
                    }
                    null
                } else {
                    // For other schemes FileUtil.getPath tries to resolve a local path; when no
                    // existing file is found the original URI is passed on unchanged.
                    val filePath = FileUtil.getPath(uri, context)
                    if (filePath != null) {
                        val file = File(filePath)
                        if (file.exists()) {
                            FileProvider.getUriForFile(context, "com.midarex.provider", file)
                        } else {
                            uri
                        }
                    } else {
                        uri
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as a file outside the provider's configured paths, means no
                // photo rather than a crash.
                null
            }
        }

        /**
         * Loads the lists at once so the first getCount sees real data.
         */
        override fun onCreate() {
            updateEventsData()
        }

        override fun getLoadingView(): RemoteViews {
            // Shown by the host in place of a row that is still being built.
            return RemoteViews("com.midarex", R.layout.widget_loading_view)
        }

        /**
         * The host calls this when the widget's data is marked changed; re-querying here picks up
         * new events and customization changes.
         */
        override fun onDataSetChanged() {
            Log.d(TAG, "onDataSetChanged")
            updateEventsData()
        }

        /**
         * Each section yields at least one row, and the month section also counts its header. With
         * 0 today and 3 month events: 1 + (3 + 1) = 5. With 2 today and 0 month events: 2 + 2 = 4,
         * the month header plus one empty row.
         */
        override fun getCount(): Int {
            val todayEventsCount = mTodayData?.size ?: 0
            val allEventsCount = mData?.size ?: 0
            
            var totalCount = 0
            totalCount += if (todayEventsCount == 0) 1 else todayEventsCount
            totalCount += if (allEventsCount == 0) 2 else allEventsCount + 1
            
            return totalCount
        }

        /**
         * With 2 today and 3 month events, positions 0–1 are today's rows, 2 is the header and 3–5
         * are month rows.
         */
        override fun getViewAt(position: Int): RemoteViews {
            val todayEventsCount = mTodayData?.size ?: 0
            val allEventsCount = mData?.size ?: 0
            val todayItemsCount = if (todayEventsCount == 0) 1 else todayEventsCount
            val allItemsCount = if (allEventsCount == 0) 2 else allEventsCount + 1
            
            // Layout: today's events (or an empty row), the month header, then the month's events
            return when {
                position < todayItemsCount -> {
                    if (todayEventsCount == 0) getEmptyItemView()
                    else getTodayItemView(position)
                }
                position - todayItemsCount == 0 -> {
                    getMonthHeaderView()
                }
                else -> {
                    // allItemsCount (events + 1) is passed on, and getMonthEvent clamps against it
                    // and against mData's size.
                    if (allEventsCount == 0) getEmptyItemView()
                    else getMonthItemView(position, todayItemsCount, allItemsCount)
                }
            }
        }

        /**
         * The title is the current month in the system zone. The background prefers the chosen
         * photo, then the toolbar theme drawable, then the primary color.
         */
        private fun getMonthHeaderView(): RemoteViews {
            val views = RemoteViews("com.midarex", R.layout.widget_header_item)
            val dateMonth = LocalDate.now(ZoneId.systemDefault()).month
            val fontColor = CustomizationHelper.getFontColor(context)
            
            views.setTextViewText(R.id.tvHeaderTitle, FormatUtils.getMonthName(dateMonth))
            views.setTextColor(R.id.tvHeaderTitle, fontColor)
            
            val activeToolbar = CustomizationHelper.getThemeForToolbar(context)
            // The chosen calendar photo comes before the theme, as in getActiveBackground.
            val dm = context.resources.displayMetrics
            val photo = mActiveBackground?.second?.let { convertToFileProviderUri(it) }
                ?.let { loadBitmapWithGlide(it, dm.widthPixels, (36 * dm.density).toInt()) }
            
            if (photo != null) {
                views.setViewVisibility(R.id.headerBackground, View.VISIBLE)
                views.setImageViewBitmap(R.id.headerBackground, photo)
                // The container color is cleared whenever an image fills the header.
                views.setInt(R.id.headerContainer, "setBackgroundColor", android.graphics.Color.TRANSPARENT)
            } else if (activeToolbar != null) {
                views.setViewVisibility(R.id.headerBackground, View.VISIBLE)
                views.setImageViewResource(R.id.headerBackground, activeToolbar)
                views.setInt(R.id.headerContainer, "setBackgroundColor", android.graphics.Color.TRANSPARENT)
            } else {
                views.setViewVisibility(R.id.headerBackground, View.GONE)
                views.setInt(R.id.headerContainer, "setBackgroundColor", mPrimaryColor)
            }
            
            // The framework merges this fill-in into the collection's click template; it adds only
            // the task flags, no data.
            val fillInIntent = Intent()
            fillInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            views.setOnClickFillInIntent(R.id.tvHeaderTitle, fillInIntent)
            
            return views
        }

        private fun getTodayItemView(adapterPosition: Int): RemoteViews {
            val eventToday = getTodayEvent(adapterPosition)
            if (eventToday == null) return getErrorItemView()
            
            // Imported Google events whose alarm is exactly 08:00 are shown without a time prefix.
            val isEightAmEvent = eventToday.isGoogleEvent 
                && eventToday.isAlarmSet() 
                && eventToday.alarm_time == LocalTime.of(8, 0)
            
            // Holiday and imported events get their own layouts with the layout's colors; only
            // plain events are colored by whether an alarm is set.
            val views = when {
                eventToday.isHolidayEvent -> {
                    RemoteViews("com.midarex", R.layout.widget_list_item_holiday)
                }
                eventToday.isGoogleEvent || eventToday.isBirthdayEvent -> {
                    RemoteViews("com.midarex", R.layout.widget_list_item_imported)
                }
                else -> {
                    val v = RemoteViews("com.midarex", R.layout.widget_list_item)
                    if (eventToday.isAlarmSet() && !isEightAmEvent) {
                        v.setTextColor(R.id.tvEventTitle, mAlarmedEventsColor)
                    } else {
                        v.setTextColor(R.id.tvEventTitle, mEventsColor)
                    }
                    v
                }
            }
            
            // Otherwise the title reads "<time>: <title>", using the alarm time in preference to
            // the event time.
            val startTimeInfo = if (eventToday.isHolidayEvent || eventToday.isBirthdayEvent || isEightAmEvent) {
                ""
            } else {
                val time = eventToday.alarm_time ?: eventToday.event_time
                FormatUtils.getFormattedTime(time, this@CalendarWidgetService) + ": "
            }
            val title = eventToday.title ?: ""
            views.setTextViewText(R.id.tvEventTitle, startTimeInfo + title)
            // setPaintFlags replaces every flag, so anti-aliasing is set in both cases and
            // strike-through only for past events.
            val textFlags = if (isEventPast(eventToday)) Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG
            views.setInt(R.id.tvEventTitle, "setPaintFlags", textFlags)
            
            return views
        }

        /**
         * Builds a month row with the same layout and color choice as today's rows, but the title
         * is prefixed with a date or date range.
         */
        private fun getMonthItemView(adapterPosition: Int, todayEventsCount: Int, allEventsCount: Int): RemoteViews {
            val event = getMonthEvent(adapterPosition, todayEventsCount, allEventsCount)
            if (event == null) return getErrorItemView()
            
            val isEightAmEvent = event.isGoogleEvent 
                && event.isAlarmSet() 
                && event.alarm_time == LocalTime.of(8, 0)
            
            val views = when {
                event.isHolidayEvent -> {
                    RemoteViews("com.midarex", R.layout.widget_list_item_holiday)
                }
                event.isGoogleEvent || event.isBirthdayEvent -> {
                    RemoteViews("com.midarex", R.layout.widget_list_item_imported)
                }
                else -> {
                    val v = RemoteViews("com.midarex", R.layout.widget_list_item)
                    if (event.isAlarmSet() && !isEightAmEvent) {
                        v.setTextColor(R.id.tvEventTitle, mAlarmedEventsColor)
                    } else {
                        v.setTextColor(R.id.tvEventTitle, mEventsColor)
                    }
                    v
                }
            }
            
            val startDate = event.start_date
            val endDate = event.end_date
            
            // A multi-day event in one month shows as "5 - 9 Mar", one crossing months as "28 Mar
            // - 2 Apr"; a single-day event or one with no end date shows just "5 Mar".
            val eventTitleWithDate = if (endDate != null && endDate != startDate) {
                val startMonth = startDate?.monthValue
                val endMonth = endDate.monthValue
                
                if (startMonth != null && endMonth != null) {
                    if (startMonth == endMonth) {
                        startDate?.format(dtfDateStart) + " " + endDate.format(dtfDate)
                    } else {
                        startDate?.format(dtfDate) + " - " + endDate.format(dtfDate)
                    }
                } else {
                    startDate?.format(dtfDate) ?: ""
                }
            } else {
                startDate?.format(dtfDate) ?: ""
            }
            
            // Adds ", <time>" under the same skip rules as the today rows.
            val timeStr = if (event.isHolidayEvent || event.isBirthdayEvent || isEightAmEvent) "" else {
                val time = event.alarm_time ?: event.event_time
                ", " + FormatUtils.getFormattedTime(time, this@CalendarWidgetService)
            }
            
            // The result is "<date>, <time>: <title>", or "<date>: <title>" when no time is shown.
            val finalTitle = "$eventTitleWithDate$timeStr: ${event.title ?: ""}"
            views.setTextViewText(R.id.tvEventTitle, finalTitle)
            val textFlags = if (isEventPast(event)) Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG
            views.setInt(R.id.tvEventTitle, "setPaintFlags", textFlags)
            
            return views
        }

        /**
         * Used for either section when it has no events.
         */
        private fun getEmptyItemView(): RemoteViews {
            val views = RemoteViews("com.midarex", R.layout.widget_list_item)
            views.setTextViewText(R.id.tvEventTitle, context.getString(R.string.no_events))
            return views
        }

        /**
         * Shown when the event lookup returns null.
         */
        private fun getErrorItemView(): RemoteViews {
            val views = RemoteViews("com.midarex", R.layout.widget_list_item)
            views.setTextViewText(R.id.tvEventTitle, "Error")
            return views
        }

        /**
         * Holiday, birthday and Google events never count as past. Others are past when they start
         * before today, or start today with their alarm or event time already gone; no time or no
         * start date means not past. Example: starts today at 09:00 and it is now 10:15, so true.
         */
        private fun isEventPast(event: EventEntity): Boolean {
            if (event.isHolidayEvent || event.isBirthdayEvent || event.isGoogleEvent) return false
            if (event.isGoogleEvent && event.isAlarmSet() && event.alarm_time == LocalTime.of(8, 0)) {
                return false
            }
            val time = event.alarm_time ?: event.event_time
            if (time == null) return false
            
            val currentDate = LocalDate.now(ZoneId.systemDefault())
            val eventDate = event.start_date ?: return false
            
            return when {
                eventDate.isBefore(currentDate) -> true
                eventDate.isEqual(currentDate) -> {
                    LocalTime.now(ZoneId.systemDefault()).isAfter(time)
                }
                else -> false
            }
        }

        /**
         * getViewAt returns four row layouts: header, holiday, imported and plain item; the empty
         * and error rows reuse the plain one.
         */
        override fun getViewTypeCount() = 4

        /**
         * Ids are just positions, and the host is told they are not stable, since a refresh can
         * put a different event at the same position.
         */
        override fun getItemId(position: Int) = position.toLong()

        override fun hasStableIds() = false

        /**
         * Clamps the position into 0..size-1; with 3 events, position 5 maps to index 2. getViewAt
         * calls this only when today's list is non-empty.
         */
        private fun getTodayEvent(adapterPosition: Int): EventEntity? {
            val todayEventsCount = mTodayData?.size ?: 0
            val realCount = if (todayEventsCount > 0) todayEventsCount - 1 else todayEventsCount
            val position = min(realCount, max(0, adapterPosition))
            return mTodayData?.get(position)
        }

        private fun getMonthEvent(adapterPosition: Int, todayEventsCount: Int, allEventsCount: Int): EventEntity? {
            // Subtracts today's rows and the header; with 2 today rows, position 4 maps to index
            // 1. Out-of-range values are clamped to the first or last event.
            var position = adapterPosition - todayEventsCount - 1
            when {
                position < 0 -> position = 0
                position >= allEventsCount -> position = allEventsCount - 1
            }
            if (mData != null && position >= mData!!.size) position = mData!!.size - 1
            return mData?.get(position)
        }

        /**
         * Nothing is held beyond the lists, which go with the factory.
         */
        override fun onDestroy() {
        }

        /**
         * Runs synchronous database queries on the calling thread. A missing helper or database
         * leaves both lists null, which shows as empty sections. It then re-reads colors and the
         * active background so the next rows reflect current customization.
         */
        private fun updateEventsData() {
            val today = LocalDate.now(ZoneId.systemDefault())
            val todayMonth = YearMonth.of(today.year, today.month)
            val dbHelper = DBHelper.Companion.getInstance(context)
            val eventDAO = dbHelper?.db?.eventDAO()
            // The day after the month's last day, which is the first day of the next month.
            val endDate = todayMonth.atEndOfMonth().plusDays(1)
            
            mTodayData = eventDAO?.getAllForTodaySync(today)?.toMutableList()
            mData = eventDAO?.getAllForPeriodSync(todayMonth.atDay(1), endDate)?.toMutableList()
            
            mTodayData = mTodayData?.sortedWith(EventEntity.eventTimeComparator)?.toMutableList()
            mData = mData?.sortedWith(EventEntity.eventTimeComparator)?.toMutableList()
            
            mEventsColor = CustomizationHelper.getEventColor(context)
            mAlarmedEventsColor = CustomizationHelper.getAlarmedEventColor(context)
            mPrimaryColor = CustomizationHelper.getBackgroundColor(context)
            mActiveBackground = CustomizationHelper.getActiveBackground(context)
        }
    }
}
