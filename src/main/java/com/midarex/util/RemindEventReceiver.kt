/*
 * Turns an "action_remind_events" broadcast into a reminder notification for one stored event. The
 * receiver reads the event id extra and loads the event through the DAO from DBHelper. It builds
 * the text from the R.string.tomorrow format filled with the event's time, followed by the title.
 * It posts the notification with a tap that opens MainActivity on the event's start date, then
 * starts AlarmSchedulerService. Other actions, a missing database, an absent id or a lookup that
 * does not return exactly one event do nothing.
 */
package com.midarex.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.sync.AlarmSchedulerService

class RemindEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.action
        // Broadcasts with any other action, or with no action, are ignored.
        if (action == "action_remind_events") {
            Log.d("RemindEventReceiver", "RemindEventReceiver onReceive, starting workers...")
            // If DBHelper yields no instance or no database, the broadcast is dropped silently.
            val eventDAO = DBHelper.getInstance(context)?.DB?.eventDAO() ?: return
            // 0 is the default when the extra is missing, so it stands for "no event" in the check
            // below.
            val eventId = intent.getLongExtra("extraEventId", 0L)

            // Only a lookup with exactly one row continues; zero or several rows skip the
            // notification and the service start.
            if (eventId != 0L && eventDAO.getEventById(eventId).size == 1){
                val event = eventDAO.getEventById(eventId).first()

                // alarm_time takes priority; event_time is used only when alarm_time is null, and
                // when both are null there is no time.
                val time = event.alarm_time ?: event.event_time
                // The formatted time fills the format argument of R.string.tomorrow, then a space
                // and the title are appended; with no time the argument is an empty string.
                val notifyText = context.getString(R.string.tomorrow,
                        if (time == null) "" else FormatUtils.getFormattedTime(time, context)) + " " + event.title

                val openAppIntent = Intent(context, MainActivity::class.java).apply {
                    putExtra("selectedDate", event.start_date.toString())
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                // The event id as request code keeps each event's PendingIntent apart, since
                // extras are not compared when PendingIntents are matched; ids beyond Int range
                // wrap, so 4294967297 becomes 1.
                val pendingIntent: PendingIntent =
                        PendingIntent.getActivity(context, eventId.toInt(), openAppIntent, PendingIntent.FLAG_IMMUTABLE)

                val notificationManager = NotificationManagerCompat.from(context)
                // Channels exist only from API 26, and creating an existing channel id again does
                // not reset it, so this runs on every broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel("NOTIFICATION_CONSTANTS_CHANNEL_ID",
                            "Calendar notifications", NotificationManager.IMPORTANCE_HIGH)

                    notificationChannel.setSound(null, null) // no sound
                    notificationManager.createNotificationChannel(notificationChannel)
                }

                val builder = NotificationCompat.Builder(context, "NOTIFICATION_CONSTANTS_CHANNEL_ID")
                        .setLargeIcon(getIconBitmap(context)) // big icon
                        .setContentTitle(context.getString(R.string.app_name)) // main title
                        .setContentText(notifyText) // main text
                        .setSmallIcon(R.drawable.call_ntfy) // app logo
                        .setCategory(Notification.CATEGORY_ALARM)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setOnlyAlertOnce(true)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(notifyText))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)

                val ntf = builder.build()
                // A fresh id from NotificationID means each reminder is added alongside earlier
                // ones instead of replacing them.
                if (ntf != null) {
                    notificationManager.notify(NotificationID.getID(), ntf)
                }

                // Started only after an event was found and its notification built.
                AlarmSchedulerService.startService(context)
            }
        }

    }

    private fun getIconBitmap(context: Context): Bitmap{
        return BitmapFactory.decodeResource(context.resources, R.drawable.forex_metatrader)
    }
}
