/*
 * Shows a high-priority reminder notification for an event that exists in the database, and
 * removes it again on request. showDueNotification first confirms the event is stored and then
 * registers the channel. It then builds a tap intent that reopens MainActivity carrying the event
 * id, and posts only when POST_NOTIFICATIONS is granted. The event id cast to Int serves as both
 * the PendingIntent request code and the notification id, so cancelDueNotification with the same
 * eventId removes exactly that notification. Both public methods catch every exception and only
 * log it.
 */
package com.midarex.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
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
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.DBHelper

object AlarmDueNotificationHelper {

    private const val TAG = "AlarmDueNotifHelper"
    private const val DUE_NOTIF_CHANNEL_ID = "ALARM_DUE_CHANNEL"
    /**
     * Key under which the event id is placed on the launch intent.
     */
    const val EXTRA_NAVIGATE_TO_EVENT_ID = "extra_navigate_to_event_id"

    fun showDueNotification(context: Context, eventId: Long, eventTitle: String) {
        try {
            // Used only as an existence check; the displayed title comes from the caller, not from
            // the stored entity.
            val eventEntity = DBHelper.getInstance(context)?.db?.eventDAO()
                ?.getEventById(eventId)
                ?.firstOrNull()

            if (eventEntity == null) {
                Log.w(TAG, "Event $eventId not found in database, skipping notification")
                return
            }

            // Creating a channel whose id already exists is allowed, so this runs on every
            // notification.
            createNotificationChannel(context)

            val intent = Intent(context, MainActivity::class.java).apply {
                // With CLEAR_TOP and SINGLE_TOP an existing MainActivity on top is reused and
                // receives the intent through onNewIntent.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(EXTRA_NAVIGATE_TO_EVENT_ID, eventId)
                putExtra("extraEventTitle", eventTitle)
            }

            // A distinct request code per event keeps FLAG_UPDATE_CURRENT from overwriting another
            // event's extras. FLAG_IMMUTABLE satisfies the explicit mutability flag that Android
            // 12 and later require.
            val pendingIntent = PendingIntent.getActivity(
                context,
                eventId.toInt(), // unique request code per event
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notificationText = context.getString(R.string.due_notification_format, eventTitle)
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val builder = NotificationCompat.Builder(context, DUE_NOTIF_CHANNEL_ID)
                .setSmallIcon(R.drawable.call_ntfy)
                .setLargeIcon(getLargeIconBitmap(context))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(notificationText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setOnlyAlertOnce(false)

            val notificationManager = NotificationManagerCompat.from(context)

            // Without the grant nothing is shown; the event is only logged.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED
            ) {
                // Same Int as the request code, which is what cancelDueNotification relies on.
                notificationManager.notify(eventId.toInt(), builder.build())
                Log.d(TAG, "Due notification shown for event: $eventTitle (ID: $eventId)")
            } else {
                Log.w(TAG, "POST_NOTIFICATIONS permission not granted")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error showing due notification", e)
        }
    }

    private fun createNotificationChannel(context: Context) {
        // Channels exist only from API 26; below that, the builder's priority and sound apply
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.due_notification_channel_name)
            val description = context.getString(R.string.due_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(DUE_NOTIF_CHANNEL_ID, name, importance).apply {
                this.description = description
                enableVibration(true)
                enableLights(true)
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getLargeIconBitmap(context: Context): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.forex_metatrader)
    }

    /**
     * Cancels the due notification shown for the given event.
     */
    fun cancelDueNotification(context: Context, eventId: Long) {
        try {
            val notificationManager = NotificationManagerCompat.from(context)
            // Must match the id used in showDueNotification; for example, eventId 42 cancels
            // notification 42.
            notificationManager.cancel(eventId.toInt())
            Log.d(TAG, "Cancelled due notification for event ID: $eventId")
        } catch (e: Exception) {
            Log.e(TAG, "Error cancelling due notification", e)
        }
    }
}
