/*
 * Runs as one-off WorkManager work: it loads every event, keeps those that have reminders and
 * schedules one broadcast per reminder. The broadcast time comes from the reminder and the event
 * date. enqueueRemindersScheduleRequest is the way in, and doWork runs later on WorkManager's
 * background thread.
 */
package com.midarex.util

import android.content.Context
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.midarex.database.DBHelper

/**
 * Schedules one broadcast per reminder of every event that has reminders.
 */
class ScheduleRemindersWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private var mContext: Context = context

    companion object {
        private const val REMINDERS_SCHEDULER_TAG = "ScheduleRemindersWorker"

        const val TAG = REMINDERS_SCHEDULER_TAG

        /**
         * Each call enqueues a separate tagged request; plain enqueue does not replace earlier
         * ones.
         */
        fun enqueueRemindersScheduleRequest(context: Context) {
            val request =
                OneTimeWorkRequest.Builder(ScheduleRemindersWorker::class.java)
                    .addTag(REMINDERS_SCHEDULER_TAG)
                    .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }

    override fun doWork(): Result {
        val eventDao = DBHelper.getInstance(mContext)?.getDB()?.eventDAO()
        
        // A null DAO gives a null list, so nothing is scheduled, yet the work still succeeds.
        val eventsWithReminders = eventDao?.getAllAsList()?.filter { event -> event.reminders.isNotEmpty() }

        Log.i(TAG, eventsWithReminders.toString())

        Log.i(TAG, "Working")

        if (eventsWithReminders != null) {
            for (event in eventsWithReminders) {
                for (reminderDate in event.reminders) {
                    // Events without an id are skipped for all their reminders.
                    val eventId = event.event_id

                    if (eventId != null) {
                        val eventDate = event.getEventDate()

                        // Each reminder gets its own call with the computed date, the event id and
                        // the reminder value.
                        scheduleReminderBroadcast(
                            applicationContext,
                            calculateReminderDate(reminderDate, eventDate),
                            eventId,
                            reminderDate
                        )
                    }

                }
            }
        }
        
        // Success is returned in every case, so WorkManager never retries this work.
        return Result.success()
    }

}
