/*
 * Sends a re-engagement notification when the app has not been opened for long enough, and the
 * wait grows each time. Each run compares the hours since the last open, from CustomizationHelper,
 * with 96 times the stored reminder count. When that threshold is reached, the run posts the
 * notification and increments the count. Every run then calls scheduleReminder, which enqueues the
 * next one-time run under a single unique name. Example: a run reading count 2 needs 192 hours of
 * absence; after it notifies, the count becomes 3 and the next run waits 288 hours.
 */
package com.midarex.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.midarex.MainActivity
import com.midarex.R
import java.util.concurrent.TimeUnit

class ReminderWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val lastOpenedTime = CustomizationHelper.getLastOpenedTime(appContext)
        val reminderCount = CustomizationHelper.getNotificationReminderCount(appContext)
        val thresholdInHours =
            reminderCount * 96L
        val currentTime = System.currentTimeMillis()

        // Integer division truncates to whole hours, so 191.9 hours counts as 191 and falls short
        // of a 192 threshold.
        if ((currentTime - lastOpenedTime) / (1000 * 60 * 60) >= thresholdInHours) {
            showNotification()
            // The count rises only after a notification, so the threshold stays the same while the
            // user keeps opening the app.
            CustomizationHelper.incrementNotificationReminderCount(appContext)
        }

        // Rescheduling after the increment makes the next delay use the new count.
        scheduleReminder(applicationContext)
        return Result.success()
    }

    private fun showNotification() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "reminder_channel",
                    "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        val notificationIntent = Intent(applicationContext, MainActivity::class.java)
        // NEW_TASK is needed when starting from a non-activity context, and CLEAR_TASK clears the
        // task so MainActivity starts as its only activity.
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE
        )
        val reminderMessage = appContext.getString(R.string.get_extra_reminder_today)
        val notification = NotificationCompat.Builder(
            applicationContext, "reminder_channel"
        ).setLargeIcon(getIconBitmap()).setContentTitle(appContext.getString(R.string.app_name))
            .setContentText(reminderMessage).setSmallIcon(R.drawable.call_ntfy)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true).setAutoCancel(true).build()

        // Because the id is fixed, a new reminder replaces one that is still showing instead of
        // stacking beside it.
        notificationManager.notify(1001, notification)
    }

    private fun getIconBitmap(): Bitmap {
        return BitmapFactory.decodeResource(appContext.resources, R.drawable.forex_metatrader)
    }

    companion object {
        fun scheduleReminder(context: Context) {
            val reminderCount = CustomizationHelper.getNotificationReminderCount(context)
            // A count of 0 gives no delay, so that run happens at once, and its threshold of 0
            // hours is met by any elapsed time.
            val initialDelay =
                96L * reminderCount
            Log.i("ReminderWorker", "Scheduling reminder in $initialDelay hours")

            val workRequest = OneTimeWorkRequest.Builder(ReminderWorker::class.java).setInitialDelay(
                initialDelay, TimeUnit.HOURS
            ).build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "reminder_work", ExistingWorkPolicy.REPLACE, workRequest
                )
        }
    }
}
