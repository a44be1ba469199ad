package com.midarex.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import java.util.Date

/**
 * Sets one exact wakeup alarm for a single reminder time. Times already past are skipped. Without
 * the exact-alarm permission the alarm is set inexact, so the reminder still fires; any other
 * failure is logged.
 */
fun scheduleReminderBroadcast(
    context: Context, date: Date, eventId: Long, reminderDate: ReminderDate
) {
    try {
        if (date.before(Date())) return

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(context, ReminderAlarmBroadCast::class.java).apply {
            putExtra("event_id", eventId)
            putExtra("reminder_amount", reminderDate.amount)  // Add reminder amount
            putExtra("reminder_unit", reminderDate.unit.name) // Add reminder unit
            putExtra("reminder_type", reminderDate.alarmType.name) // Add reminder type
            putExtra("date_time", date.time) // Add date-time
        }

        // Use the event's ID and reminder date as a unique request code
        val requestCode = (eventId + date.time).toInt()
        // The same event id and time give the same request code and an equal intent, so
        // rescheduling replaces the pending alarm rather than adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Wall-clock time that wakes the device and still fires during Doze. The exact call throws
        // a SecurityException when the exact-alarm permission is missing (Android 12 and later).
        if (context.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, date.time, pendingIntent
            )
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.time, pendingIntent)
        }
    } catch (exception: Exception) {
        Log.e("ReminderAlarm", "Reminder of event $eventId not scheduled", exception)
    }
}
