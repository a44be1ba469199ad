/*
 * Schedules a refresh broadcast to CalendarWidget at the next local midnight, using an exact alarm
 * where allowed and a one-time WorkManager job otherwise. scheduleMidnightUpdate returns early
 * when no widget instance exists, so nothing is scheduled without widgets. Both it and
 * cancelUpdate build their PendingIntent with the same request code, action, component and data
 * URI, so the system treats them as one PendingIntent and cancelUpdate can remove the alarm. Each
 * scheduling run cancels the earlier alarm first, and the WorkManager path replaces earlier work
 * under a fixed unique name.
 */
package com.midarex.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object AlarmHelper {
    
    private const val TAG = "AlarmHelper"
    /**
     * Shared by both getBroadcast calls; if it differs between them, cancelUpdate no longer
     * matches the scheduled alarm.
     */
    private const val REQUEST_CODE = 1001
    
    fun scheduleMidnightUpdate(context: Context) {
        val appWidgetManager = android.appwidget.AppWidgetManager.getInstance(context)
        // The IDs are sent as EXTRA_APPWIDGET_IDS so the update broadcast redraws every placed
        // instance of this widget.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            android.content.ComponentName(context, CalendarWidget::class.java)
        )
        
        if (appWidgetIds.isEmpty()) {
            Log.d(TAG, "No widgets found, skipping alarm schedule")
            return
        }
        
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(context, CalendarWidget::class.java).apply {
            action = android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            
            // Same data URI as in cancelUpdate so both refer to one PendingIntent
            data = android.net.Uri.parse("widget://midnight_update")
        }
        
        // Immutable PendingIntent that replaces an existing one
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        val now = java.time.LocalDateTime.now(java.time.ZoneId.systemDefault())
        // Always tomorrow's start of day, even when now is exactly 00:00; e.g. 23:50 on 5 May
        // gives 00:00 on 6 May, about 10 minutes ahead.
        val midnight = now.toLocalDate().plusDays(1).atStartOfDay()
        
        // Schedule next update at midnight
        val triggerTime = midnight.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Used only for the log line below.
        val millis = triggerTime - System.currentTimeMillis()
        
        Log.d(TAG, "Scheduling midnight update:")
        Log.d(TAG, "  Current time: $now")
        Log.d(TAG, "  Next midnight: $midnight")
        Log.d(TAG, "  Trigger in: ${millis / 1000 / 60} minutes (${appWidgetIds.size} widget(s))")
        Log.d(TAG, "  Trigger timestamp: $triggerTime")
        
        // Cancel any existing alarms first
        alarmManager.cancel(pendingIntent)
        
        try {
            // Use setExactAndAllowWhileIdle for precise updates even in Doze mode
            // Check for exact alarm permission on Android 12+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // canScheduleExactAlarms exists only from API 31, hence the version guard; on
                // older versions the exact alarm is set directly.
                if (!alarmManager.canScheduleExactAlarms()) {
                    Log.w(TAG, "Exact alarms not allowed, using WorkManager fallback")
                    scheduleWithWorkManager(context, triggerTime)
                    return
                }
            }
            
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerTime,
                pendingIntent
            )
            Log.d(TAG, "Scheduled exact alarm for midnight update")
        } catch (e: Exception) {
            // Any exception while setting the alarm, e.g. a SecurityException, falls back to
            // WorkManager with the same trigger time.
            Log.e(TAG, "Failed to schedule alarm, using WorkManager fallback", e)
            scheduleWithWorkManager(context, triggerTime)
        }
    }
    
    private fun scheduleWithWorkManager(context: Context, triggerTime: Long) {
        val delay = triggerTime - System.currentTimeMillis()
        // If the trigger time has already passed by now, the delay is clamped to zero so the
        // worker runs at once instead of receiving a negative delay.
        val delayToUse = maxOf(0L, delay)
        
        Log.d(TAG, "Scheduling WorkManager update in ${delayToUse / 1000 / 60} minutes")
        
        val workRequest = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
            .setInitialDelay(delayToUse, TimeUnit.MILLISECONDS)
            .build()
        
        // REPLACE under the fixed name WidgetUpdate drops any job still pending from an earlier
        // call, so repeated scheduling leaves a single queued worker.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "WidgetUpdate",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }
    
    /**
     * Removes only the AlarmManager alarm; a job queued through scheduleWithWorkManager stays
     * queued.
     */
    fun cancelUpdate(context: Context) {
        val intent = Intent(context, CalendarWidget::class.java).apply {
            action = android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE
            component = android.content.ComponentName(context, CalendarWidget::class.java)

            data = android.net.Uri.parse("widget://midnight_update")
        }
        
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        
        Log.d(TAG, "Cancelled widget update alarm")
    }
}
