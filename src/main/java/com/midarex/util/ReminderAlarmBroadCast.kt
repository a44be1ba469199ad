/*
 * Handles a fired reminder alarm by checking that it still matches the stored event, then alerts
 * the user in one of two ways. onReceive reads the event id, the scheduled timestamp and the
 * reminder from the intent, loads the event, recomputes all of its reminder times with toDates,
 * and acts only when one of them equals the timestamp the alarm was set for. An ALARM reminder
 * goes to launchAlarmScreen, and any other type goes to showReminderNotification. An alarm whose
 * time no longer matches the event does nothing.
 */
package com.midarex.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.activity.AlarmDialogActivity
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity

class ReminderAlarmBroadCast : BroadcastReceiver() {

    @SuppressLint("ForegroundServiceType")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra reads as -1, so the id is null only when the intent itself is null. A
        // value of -1 is passed to the lookup like any other id.
        val notificationEventId = intent?.getLongExtra("event_id", -1)
        val dateTimeTimestamp = intent?.getLongExtra("date_time", -1)
        // Every later step needs this reminder, so a null result ends the receive with no alert.
        val reminderDate = intent?.getReminder()
        if (reminderDate != null) {
            context?.let { context ->
                if (notificationEventId != null) {
                    // Any null in the safe-call chain leaves events null, and the isNotEmpty check
                    // below treats that like an empty result, so nothing is shown.
                    DBHelper.getInstance(context)?.getDB()?.eventDAO()?.getEventById(notificationEventId)
                        .let { events ->
                            if (events?.isNotEmpty() == true) {
                                events.first().let {
                                    // toDates needs both the start date and the time, so an event
                                    // missing either one is never matched and gets no alert.
                                    if (it.start_date != null && it.event_time != null) {
                                        val reminders = events.first().reminders
                                        val startDate = it.start_date!!
                                        val eventTime = events.first().event_time!!

                                        // The match is exact to the millisecond against the
                                        // date_time extra, which scheduleReminderBroadcast set
                                        // from a Date computed the same way. Example: an event at
                                        // 10:00 with a 15 minute reminder yields 09:45, so only
                                        // the alarm set for 09:45 matches. After the event is
                                        // moved or that reminder removed, no entry matches and the
                                        // stale alarm is dropped.
                                        reminders.toDates(startDate, eventTime).forEach { reminderTime ->

                                            if (dateTimeTimestamp == reminderTime.time) {
                                                // The type comes from the intent's reminder, not
                                                // from the matched list entry; only the time has to
                                                // agree.
                                                if (reminderDate.alarmType == AlarmType.ALARM) {
                                                    launchAlarmScreen(
                                                        context, events.first(), reminderDate
                                                    )
                                                    // Returning on the first match means that two
                                                    // reminders falling on the same time alert only
                                                    // once.
                                                    return
                                                } else {
                                                    showReminderNotification(
                                                        context, events.first(), reminderDate
                                                    )
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Fills the reminder_left string with the amount and the unit's label, appends the event
     * title, and posts the text on a high-importance channel whose tap opens MainActivity.
     */
    private fun showReminderNotification(
        context: Context,
        event: EventEntity,
        reminderDate: ReminderDate
    ) {
        val title = event.title
        val timeUnit = reminderDate.unit
        val reminderText = context.getString(
            R.string.reminder_left, reminderDate.amount.toString(), when (timeUnit) {
                ReminderTimeUnit.MINUTES -> context.getString(R.string.minutes)
                ReminderTimeUnit.HOURS -> context.getString(R.string.hours)
                ReminderTimeUnit.DAYS -> context.getString(R.string.days)
                ReminderTimeUnit.WEEKS -> context.getString(R.string.weeks)
            }
        ) + title

        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pendingIntent = PendingIntent.getActivity(
            context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists does not change its importance or sound, so
        // repeating this on every reminder has no effect after the first time, and edits here will
        // not reach an already created channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "NOTIFICATION_CONSTANTS_CHANNEL_ID",
                "Calendar notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            // On Android 8 and later the channel's sound governs, so with it set to null the
            // setSound call below takes effect only on older versions.
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }

        val alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(context, "NOTIFICATION_CONSTANTS_CHANNEL_ID")
            .setLargeIcon(getIconBitmap(context)).setContentTitle(context.getString(R.string.app_name))
            .setContentText(reminderText).setSmallIcon(R.drawable.call_ntfy)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOnlyAlertOnce(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(reminderText))
            .setAutoCancel(true).setContentIntent(pendingIntent)
            .apply { alarmUri?.let { setSound(it) } }

        val notification = builder.build()
        // Without the notification permission the reminder is dropped with no error.
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Each reminder gets the id returned by NotificationID.getID().
            notificationManager.notify(NotificationID.getID(), notification)
        }
    }

    private fun getIconBitmap(context: Context): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.forex_metatrader)
    }

    /**
     * Android 10 and later restrict starting activities from the background, so on those versions
     * a foreground service is started with the same reminder extras instead. Older versions open
     * AlarmDialogActivity directly, with NEW_TASK because a receiver context has no task of its
     * own.
     */
    private fun launchAlarmScreen(
        context: Context,
        event: EventEntity,
        reminderDate: ReminderDate
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val serviceIntent = AudioAlarmService.getAlarmIntent(
                context, event.title ?: "Alarming", event.event_id ?: -1
            )
            serviceIntent.putExtra("extraEventId", event.event_id)
            serviceIntent.putExtra("reminder_amount", reminderDate.amount)
            serviceIntent.putExtra("reminder_unit", reminderDate.unit.name)
            serviceIntent.putExtra("reminder_type", reminderDate.alarmType.name)

            ContextCompat.startForegroundService(context, serviceIntent)
        } else {
            val alarmIntent = Intent(context, AlarmDialogActivity::class.java).apply {
                putExtra("extraEventTitle", event.title)
                putExtra("extraEventId", event.event_id)
                putExtra("reminder_amount", reminderDate.amount)
                putExtra("reminder_unit", reminderDate.unit.name)
                putExtra("reminder_type", reminderDate.alarmType.name)
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(alarmIntent)
        }
        Log.d("ScheduleAlarmsWorker", "Alarm launched for event: ${event.title}")
    }

}
