/*
 * Finds events that need a reminder 7 days before they start and sets one exact wake-up alarm per
 * event, which broadcasts to Schedule7DaysRemindEventReceiver. enqueueAlarmScheduleRequest queues
 * a one-shot run. doWork stores the DAO in the dao field, fetches candidates for the date 7 days
 * from today and passes them to setRemindAlarms. setRemindAlarms filters and groups them by alarm
 * time, and scheduleRemindAlarmNotification registers each alarm.
 */
package com.midarex.sync

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.midarex.database.DBHelper
import com.midarex.database.EventDAO
import com.midarex.database.EventEntity
import com.midarex.util.Schedule7DaysRemindEventReceiver
import java.util.Date
import java.util.TreeMap
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

class Schedule7DaysRemindAlarmsWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    /**
     * Assigned in doWork only when the database chain resolves; setRemindAlarms reads it, so it
     * must not run before that assignment.
     */
    private lateinit var dao: EventDAO

    companion object {
        private const val TAG = "Schedule7DaysEventRecei"

        /**
         * Each call enqueues another request rather than replacing one that is still pending.
         */
        fun enqueueAlarmScheduleRequest(context: Context) {
            Log.d(TAG, "enqueueAlarmScheduleRequest")
            val workRequest = OneTimeWorkRequest
                .Builder(Schedule7DaysRemindAlarmsWorker::class.java)
                .addTag(TAG)
                .build()

            WorkManager
                .getInstance(context)
                .enqueue(workRequest)
        }
    }

    override fun doWork(): Result {
        Log.d(TAG, "Schedule7DaysRemindAlarmsWorker::doWork")

        // If DBHelper, its db or the DAO is null, no alarms are set and the worker still reports
        // success.
        DBHelper.getInstance(context)?.db?.eventDAO()?.let { eventDAO ->
            dao = eventDAO
            val after7Days = LocalDate.now(ZoneId.systemDefault()).plusDays(7)
            val events = dao.getRemindEvents(after7Days)
            setRemindAlarms(events)
        }

        // TODO use Result.retry() if need try again
        return Result.success()
    }

    private fun setRemindAlarms(events: List<EventEntity>) {
        // Sorted by alarm date-time, so alarms are registered in chronological order, and events
        // with the same date-time share one list.
        val remindAlarms = TreeMap<LocalDateTime, ArrayList<EventEntity>>()
        val nowDateTime = LocalDateTime.now()

        // Keeps only events whose start_date equals the first event's, so one run handles a single
        // start date; a null start_date makes the !! throw.
        val firstEventsList = events.filter { event ->
            event.start_date!! == events[0].start_date
        }
        for (event in firstEventsList) {
            val startDate: LocalDate? = event.start_date
            val endDate: LocalDate? = event.end_date
            // alarm_time takes precedence and event_time is the fallback; with neither, the event
            // is skipped.
            val alarmTime: LocalTime? = event.alarm_time ?: event.event_time

            if (startDate != null && endDate != null && alarmTime != null) {
                val alarmDate: LocalDate = startDate.minusDays(7)
                // An alarm is only considered when getEventBy returns nothing for this date and
                // time.
                val events = dao.getEventBy(alarmDate, alarmTime)
                if (events.isEmpty()) {
                    // Example: start date D with alarm time 18:30:00 gives D minus 7 days at
                    // 18:30:00, and times already past are dropped below.
                    val alarmDateTime = LocalDateTime.of(
                        alarmDate.year, alarmDate.monthValue, alarmDate.dayOfMonth,
                        alarmTime.hour, alarmTime.minute, alarmTime.second
                    )

                    if (alarmDateTime.isAfter(nowDateTime)) {
                        // remind event with alarm at startDate - 7 days
                        if (remindAlarms.containsKey(alarmDateTime)) {
                            remindAlarms[alarmDateTime]?.add(event)
                        } else {
                            remindAlarms[alarmDateTime] = arrayListOf()
                            remindAlarms[alarmDateTime]?.add(event)
                        }
                    }
                }
            }
        }

        Log.d(TAG, "remind alarms map size: ${remindAlarms.size}")
        for ((dateTime, eventsList) in remindAlarms) {
            for (event in eventsList) {
                // Events that already carry reminders get no alarm here.
                if (event.reminders.isEmpty()) {
                    scheduleRemindAlarmNotification(event, dateTime)
                }
            }
        }
        Log.d(TAG, "remind alarms end")
    }

    private fun scheduleRemindAlarmNotification(event: EventEntity, alarmDateTime: LocalDateTime) {
        val intent = Intent(context, Schedule7DaysRemindEventReceiver::class.java).apply {
            action = "action_remind_events"
            putExtra("extraEventId", event.event_id)
        }

        // Request code is the event id plus 1000, or 1000 when the id is null.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            (event.event_id?.toInt() ?: 0) + 1000,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        context.getSystemService(Context.ALARM_SERVICE)?.let { alarmService ->
            val alarmManager: AlarmManager = alarmService as AlarmManager
            val oneSecond: Long = 1000

            // Fires one second after the computed time, so 18:30:00 becomes 18:30:01.
            val timestamp = getAlarmTimestamp(alarmDateTime) + oneSecond
            // RTC_WAKEUP takes wall-clock epoch milliseconds and wakes the device.
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager,
                AlarmManager.RTC_WAKEUP,
                timestamp,
                pendingIntent
            )
            Log.d(TAG, "Safe remind alarm notification set to ${Date(timestamp)}")
        }
    }

    /**
     * Reads the local date-time in the device's current default zone.
     */
    private fun getAlarmTimestamp(datetime: LocalDateTime): Long =
        datetime
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
}
