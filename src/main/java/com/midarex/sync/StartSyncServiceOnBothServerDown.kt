/*
 * Queues one holidays refresh and one ad prefs refresh through WorkManager, each as uniquely named
 * one-time work, whether started as a service or called directly through the companion.
 */
package com.midarex.sync

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

// enqueues a single holidays update and a single ad prefs update once the network is available
class StartSyncServiceOnBothServerDown : IntentService("StartSyncServiceOnBothServerDown") {
    override fun onHandleIntent(intent: Intent?) {
        Log.d(TAG, "onHandleIntent")
        enqueueUpdateWorkRequest(this)
    }

    companion object {
        const val TAG = "ServiceOnBothServerDown"
        /**
         * These unique names differ from those in StartSyncService, so these one-off runs neither
         * replace nor wait for that service's work.
         */
        private const val WORKER_HOLIDAYS_TAG = "one_holidays_update_on_both_server_down_old"
        private const val WORKER_AD_PREFS_TAG = "one_ad_update_on_both_server_down_old"

        fun enqueueUpdateWorkRequest(context: Context) {
            Log.d("BootReceiver", "enqueueUpdateWorkRequest")
            val workManager = WorkManager.getInstance(context)
            val networkConstraint: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // For holidays
            val holidaysUpdateWorkRequest = OneTimeWorkRequest.Builder(
                UpdateHolidaysWorker::class.java
            )
                .setConstraints(networkConstraint)
                .addTag(WORKER_HOLIDAYS_TAG)
                .build()
            // KEEP drops this request while a work with the same name is still pending or running,
            // so repeated triggers do not stack; once that work has finished, a new call queues
            // another run.
            workManager.enqueueUniqueWork(
                WORKER_HOLIDAYS_TAG, ExistingWorkPolicy.KEEP, holidaysUpdateWorkRequest
            )

            // For ad sdk
            val adSdkUpdateWorkRequest = OneTimeWorkRequest.Builder(
                UpdateAdPrefsWorker::class.java
            )
                .setConstraints(networkConstraint)
                .addTag(WORKER_AD_PREFS_TAG)
                .build()
            workManager.enqueueUniqueWork(
                WORKER_AD_PREFS_TAG, ExistingWorkPolicy.KEEP, adSdkUpdateWorkRequest
            )
        }
    }
}
