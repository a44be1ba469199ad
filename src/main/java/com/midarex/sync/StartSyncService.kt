/*
 * Starts the recurring background refreshes for holidays and ad preferences, and forces one-off
 * refreshes when stored data is missing. The service's handler and any other caller go through
 * enqueueUpdateWorkRequest. It registers a 30-day holidays worker and a 65-day ad prefs worker
 * under unique names, both of which wait for a connected network. It then checks the first-fetch
 * flag, the stored holidays and the banner id to decide whether to queue immediate one-time runs.
 * The flag is set after each such run is queued.
 */
package com.midarex.sync

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.midarex.database.DBHelper
import com.midarex.util.CustomizationHelper
import java.util.concurrent.TimeUnit

class StartSyncService : IntentService("StartSyncService") {
    /**
     * IntentService calls this on its background thread, so the database read inside the companion
     * does not run on the main thread.
     */
    override fun onHandleIntent(intent: Intent?) {
        Log.d(TAG, "onHandleIntent")
        enqueueUpdateWorkRequest(this)
    }

    companion object {
        const val TAG = "StartSyncService"
        private const val WORKER_HOLIDAYS_TAG = "periodic_holidays_update"
        private const val WORKER_AD_PREFS_TAG = "periodic_ad_update"

        fun enqueueUpdateWorkRequest(context: Context) {
            // This is read before any work is queued; a null result, from a missing helper or DAO,
            // counts the same as an empty list below.
            val holidays =
                DBHelper.Companion.getInstance(context)?.db?.eventDAO()?.getHolidays()
            val workManager = WorkManager.getInstance(context)
            val networkConstraint: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // For holidays
            val holidaysUpdateWorkRequest = PeriodicWorkRequest.Builder(
                UpdateHolidaysWorker::class.java,
                30, TimeUnit.DAYS
            )
                .setConstraints(networkConstraint)
                .addTag(WORKER_HOLIDAYS_TAG)
                .build()
            // KEEP leaves an already registered periodic work untouched, so calling this on each
            // start does not reset the 30-day period.
            workManager.enqueueUniquePeriodicWork(
                WORKER_HOLIDAYS_TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                holidaysUpdateWorkRequest
            )

            // For ad sdk
            val adSdkUpdateWorkRequest = PeriodicWorkRequest.Builder(
                UpdateAdPrefsWorker::class.java,
                65, TimeUnit.DAYS
            )
                .setConstraints(networkConstraint)
                .addTag(WORKER_AD_PREFS_TAG)
                .build()
            workManager.enqueueUniquePeriodicWork(
                WORKER_AD_PREFS_TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                adSdkUpdateWorkRequest
            )
            if (!CustomizationHelper.Companion.getFirstFetchForAdsStatus(context)
                || holidays == null || holidays.isEmpty()
            ) {
                // force to get new holidays
                val holidayUpdateOnce =
                    OneTimeWorkRequest.Builder(UpdateHolidaysWorker::class.java)
                        .setConstraints(networkConstraint)
                        .addTag(WORKER_HOLIDAYS_TAG)
                        .build()
                // REPLACE cancels a still pending one-off run with the same name and queues this
                // one instead.
                workManager
                    .beginUniqueWork(
                        "${WORKER_HOLIDAYS_TAG}_once",
                        ExistingWorkPolicy.REPLACE,
                        holidayUpdateOnce
                    )
                    .enqueue()
                // Because the flag is set here, the next check's first clause no longer holds
                // within this call if the flag reads back as set; on a first run the ad prefs
                // refresh then depends only on a missing banner id.
                CustomizationHelper.Companion.setFirstFetchForAds(context, true)
            }
            if (!CustomizationHelper.Companion.getFirstFetchForAdsStatus(context)
                || CustomizationHelper.Companion.getBannerId(context) == null
            ) {
                // force to get new ad prefs
                val adPrefsUpdateOnce =
                    OneTimeWorkRequest.Builder(UpdateAdPrefsWorker::class.java)
                        .setConstraints(networkConstraint)
                        .addTag(WORKER_AD_PREFS_TAG)
                        .build()
                workManager
                    .beginUniqueWork(
                        "${WORKER_AD_PREFS_TAG}_once",
                        ExistingWorkPolicy.REPLACE,
                        adPrefsUpdateOnce
                    )
                    .enqueue()
                CustomizationHelper.Companion.setFirstFetchForAds(context, true)
            }
        }
    }
}
