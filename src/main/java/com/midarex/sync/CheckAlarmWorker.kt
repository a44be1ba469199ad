/*
 * Runs as WorkManager work that only starts AlarmSchedulerService and always reports success, so
 * it is never retried.
 */
package com.midarex.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class CheckAlarmWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        const val TAG = "CheckAlarmWorker"
    }

    override fun doWork(): Result {
        AlarmSchedulerService.startService(context)
        return Result.success()
    }
}
