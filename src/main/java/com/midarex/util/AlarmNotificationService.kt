/*
 * Service that turns a started intent into a "today" notification for a stored event, then hands
 * control back to AlarmSchedulerService. On API 26 and later onStartCommand first tries to run in
 * the foreground under the fixed id 776, then handles the intent on the calling thread.
 * onHandleIntent needs a non-null intent, a matching database event and all three extras before it
 * notifies. Whatever happens, it starts the scheduler service and stops itself. The channel is
 * created with its sound disabled, so the per-notification sound only takes effect below API 26,
 * where channels do not exist.
 */
package com.midarex.util

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.sync.AlarmSchedulerService

class AlarmNotificationService : Service() {

    companion object {
        const val TAG = "AlarmNotifService"
    }

    override fun onBind(intent: Intent?): IBinder? {
        TODO("not implemented")
    }


    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The title extra, or the app name, is shown in the placeholder foreground
                // notification. If the system refuses the foreground start, the failure is logged
                // and handling continues in the background.
                startForeground(776, getForegroundNotification(intent?.getStringExtra("extraEventTitle") ?: getString(R.string.app_name)))
            } catch (e: Exception) {
                Log.w(TAG, "Could not start as foreground service, continuing as background", e)
            }
        }

        // Runs synchronously on the main thread, including the database lookup.
        onHandleIntent(intent)

        // After the system kills the service, it is not recreated just to redeliver this intent.
        return START_NOT_STICKY
    }


    private fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            // A missing extra yields -1, and the lookup is still attempted with that value.
            val eventId = intent.getLongExtra("extraEventId", -1)
            val context = this
            val eventEntity = DBHelper.getInstance(context)?.db?.eventDAO()
                ?.getEventById(eventId)?.firstOrNull()
            if (eventEntity != null) {
                // All three extras must be present; if any one is absent, no notification is
                // posted and only an error is logged.
                if (intent.hasExtra("extraEventTitle") &&
                        intent.hasExtra("extraIsHolidayEvent") &&
                        intent.hasExtra("extraIsImportedEvent")) {
                    val title = intent.getStringExtra("extraEventTitle") ?: getString(R.string.app_name)
                    // For example, a title "Meeting" gives text of the form "<today string>
                    // Meeting".
                    val text = getString(R.string.today) + " " + title
                    val isHolidayEvent = intent.getBooleanExtra("extraIsHolidayEvent", false)
                    val isImportedEvent = intent.getBooleanExtra("extraIsImportedEvent", false)

                    // Request code 0 and an intent without extras mean every notification shares
                    // one PendingIntent that simply opens MainActivity.
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, MainActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    val notificationManager = NotificationManagerCompat.from(context)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val silentChannel = NotificationChannel(
                            "NOTIFICATION_CONSTANTS_CHANNEL_ID",
                            "Calendar notifications",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                        // Disable the system sound for this channel
                        silentChannel.setSound(null, null)
                        // The channel id, name and silent setting are identical to those in
                        // getForegroundNotification, so the two calls register the same channel.
                        notificationManager.createNotificationChannel(silentChannel)
                    }

                    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    val largeIconBitmap = getIconBitmap()

                    val notification = NotificationCompat.Builder(context, "NOTIFICATION_CONSTANTS_CHANNEL_ID")
                        .setLargeIcon(largeIconBitmap)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(text)
                        .setSmallIcon(R.drawable.call_ntfy)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setOnlyAlertOnce(true)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .apply {
                            // Holiday and imported events never get a sound; only ordinary events
                            // do, and only below API 26.
                            if (defaultSoundUri != null && !isHolidayEvent && !isImportedEvent) {
                                setSound(defaultSoundUri)
                            }
                        }
                        .build()

                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        // The id comes from NotificationID rather than the event, unlike the fixed
                        // 776 of the foreground notification.
                        notificationManager.notify(NotificationID.getID(), notification)
                    }

                    AlarmSchedulerService.startService(context)
                    
                    // Stop foreground service after showing notification (if it was started as foreground)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            // STOP_FOREGROUND_REMOVE also removes the 776 placeholder
                            // notification.
                            stopForeground(STOP_FOREGROUND_REMOVE)
                        } catch (e: Exception) {
                            // The service might not be running in the foreground
                            Log.w(TAG, "Could not stop foreground service", e)
                        }
                    }
                } else
                    Log.e(TAG, "No required extras")
            }
        } else
            Log.e(TAG, "Intent is missing")

        // Reached on every path, including a missing intent, an unknown event or missing extras.
        AlarmSchedulerService.startService(this)
        // The service ends after handling a single intent.
        stopSelf()
    }

    /**
     * Minimal notification required by startForeground; it registers the silent channel first,
     * because on API 26 and later it cannot post without one.
     */
    private fun getForegroundNotification(title: String): Notification {
        val context: Context = this
        val notificationManager = NotificationManagerCompat.from(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val silentChannel = NotificationChannel(
                "NOTIFICATION_CONSTANTS_CHANNEL_ID",
                "Calendar notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            // Disable the system sound for this channel
            silentChannel.setSound(null, null)
            notificationManager.createNotificationChannel(silentChannel)

        }

        return NotificationCompat.Builder(context, "NOTIFICATION_CONSTANTS_CHANNEL_ID")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(title)
            .setSmallIcon(R.drawable.call_ntfy)
            .setLargeIcon(getIconBitmap())
            .build()
    }

    /**
     * Decodes the resource again on every call; nothing is cached.
     */
    private fun getIconBitmap(): Bitmap = BitmapFactory.decodeResource(resources, R.drawable.forex_metatrader)
}
