/*
 * Posts a seven-day reminder for one event in response to an "action_remind_events" broadcast with
 * an event id extra. It fetches the event and builds the text from the seven-day string plus the
 * title. A tap on the notification opens MainActivity with the event's start date. After posting,
 * it starts AlarmSchedulerService. If the action differs, the id is 0 or missing, the DAO is null
 * or the event is gone, the receiver does nothing.
 */
package com.midarex.util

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

class Schedule7DaysRemindEventReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Log tag used only by this receiver.
         */
        private const val TAG = "Schedule7DaysReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "action_remind_events") {
            Log.d(TAG, "Schedule7DaysRemindEventReceiver onReceive, starting workers...")

            val dao = DBHelper.getInstance(context)?.getDB()?.eventDAO()

            // 0 stands for "no id" here: it is what an absent extra returns, and it stops the work
            // below.
            val eventId = intent.getLongExtra("extraEventId", 0)

            if (eventId != 0L && dao != null) {

                // The DAO answers with a list, and only its first element is used.
                val event = dao.getEventById(eventId).firstOrNull()

                if (event != null) {

                    val title = "${context.getString(R.string.after_7_days)} ${event.title}"

                    val notificationIntent = Intent(context, MainActivity::class.java)
                    val startDate = event.start_date

                    // Passed as the start date's toString text, read back under the "selectedDate"
                    // key.
                    notificationIntent.putExtra("selectedDate", startDate.toString())

                    // An instance of MainActivity that is already running is brought forward with
                    // activities above it cleared, instead of a fresh one being pushed.
                    notificationIntent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                    // The event id as request code keeps one PendingIntent, with its own
                    // selectedDate, per event: extras take no part in PendingIntent matching.
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        eventId.toInt(),
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    val notificationManager = NotificationManagerCompat.from(context)

                    // Channels are needed, and only available, from API 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannel(
                            "NOTIFICATION_CONSTANTS_CHANNEL_ID",
                            "Calendar notifications",
                            NotificationManager.IMPORTANCE_HIGH
                        ).apply {
                            // This switches the sound off only when this receiver creates the
                            // channel first. The id is shared with the 2-day receiver, which
                            // leaves sound on, and later create calls do not change an existing
                            // channel's sound or importance.
                            setSound(null, null)
                        }

                        notificationManager.createNotificationChannel(channel)
                    }

                    val notificationBuilder =
                        NotificationCompat.Builder(context, "NOTIFICATION_CONSTANTS_CHANNEL_ID")
                            .setLargeIcon(getIconBitmap(context))
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(title)
                            .setSmallIcon(R.drawable.call_ntfy)
                            .setCategory(NotificationCompat.CATEGORY_ALARM)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setOnlyAlertOnce(true)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(title))
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)

                    val notification = notificationBuilder.build()

                    if (notification != null) {
                        // The notification id comes from NotificationID.getID().
                        notificationManager.notify(NotificationID.getID(), notification)
                    }

                    // Started only when the event was found, after its notification went out.
                    AlarmSchedulerService.startService(context)
                }
            }
        }
    }

    /**
     * A drawable that cannot be decoded gives null, which the builder accepts as no large icon.
     */
    private fun getIconBitmap(context: Context): Bitmap? {
        return BitmapFactory.decodeResource(context.resources, R.drawable.forex_metatrader)
    }

}
