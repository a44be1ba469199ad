/*
 * Runs in WorkManager after a delay and broadcasts APPWIDGET_UPDATE to the CalendarWidget provider
 * with the ids of every placed instance, so the provider refreshes them all at once. It then asks
 * AlarmHelper to schedule the next midnight update. scheduleOneTime enqueues it as unique work
 * with REPLACE, so a newer request replaces a pending one instead of stacking.
 */
package com.midarex.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class WidgetUpdateWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private const val TAG = "WidgetUpdateWorker"
        private const val UNIQUE_WORK = "WidgetUpdateWorkerOneTime"

        /**
         * The delay is in milliseconds, and the empty Constraints let the work run under any
         * device conditions.
         */
        fun scheduleOneTime(context: Context, delayMs: Long) {
            val request = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(UNIQUE_WORK, ExistingWorkPolicy.REPLACE, request)
        }
    }

    override fun doWork(): Result {
        val appContext = applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val widgetComponent = ComponentName(
            appContext,
            CalendarWidget::class.java
        )
        val appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent)
        
        // With no widgets placed it ends here, so no midnight update is scheduled.
        if (appWidgetIds.isEmpty()) {
            Log.d(TAG, "No widget instances found, skipping update")
            return Result.success()
        }
        
        Log.d(TAG, "WidgetUpdateWorker: Updating ${appWidgetIds.size} widget(s)")

        // The explicit component sends the broadcast only to this app's widget provider, carrying
        // all instance ids.
        val updateIntent = Intent(appContext, CalendarWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        }
        appContext.sendBroadcast(updateIntent)

        // schedule next midnight update
        AlarmHelper.scheduleMidnightUpdate(appContext)

        return Result.success()
    }
}
