/*
 * Schedules exact wake-up alarms that broadcast to RemindEventReceiver one day before events
 * start. doWork loads tomorrow's remind events from the DAO and passes them to setRemindAlarms.
 * setRemindAlarms keeps only the events that share the first event's start date and works out an
 * alarm moment for each. It groups the events by that moment in a sorted map, then sets one alarm
 * per qualifying event. The DAO field is assigned in doWork and must be set before setRemindAlarms
 * runs, because that method queries it again. The companion enqueues a one-time run of this
 * worker.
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
import com.midarex.util.RemindEventReceiver
import java.util.Date
import java.util.TreeMap
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

class ScheduleRemindAlarmsWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private lateinit var dao: EventDAO

    override fun doWork(): Result {
        Log.d(TAG, "ScheduleRemindAlarmsWorker::doWork")
        // When the database helper or its DAO is unavailable, the worker reports success without
        // scheduling anything, so WorkManager does not retry.
        dao = DBHelper.getInstance(context)?.db?.eventDAO() ?: return Result.success()

        val tomorrowDate = LocalDate.now(ZoneId.systemDefault()).plusDays(1)
        setRemindAlarms(dao.getRemindEvents(tomorrowDate))

        return Result.success()
    }

    private fun setRemindAlarms(events: List<EventEntity>) {
        // A TreeMap keeps the alarm moments in chronological order, and events that share a moment
        // are collected under one key.
        val allSchedules: MutableMap<LocalDateTime, ArrayList<EventEntity>?> = TreeMap<LocalDateTime, ArrayList<EventEntity>?>()
        val now = LocalDateTime.now()
        val todaysRemindEvents = ArrayList<EventEntity>()

        for (event in events) {
            // Only events whose start date equals that of the first event in the list are kept; an
            // empty list skips the loop.
            if (event.start_date!! == events[0].start_date) todaysRemindEvents.add(event)
        }

        for (e in todaysRemindEvents) {
            val eStartDate = e.start_date
            val eEndDate = e.end_date
            // An explicit alarm time wins over the event time; events without a start date, an end
            // date or either time are skipped.
            val eTime: LocalTime? = if (e.alarm_time == null) e.event_time else e.alarm_time
            if (eStartDate == null || eEndDate == null || eTime == null) continue

            // The reminder fires on the day before the start date at that time, so a start at
            // 09:30 on day D gives an alarm at 09:30 on day D minus one.
            val remindTomorrowDate = eStartDate.minusDays(1)
            if (dao.getEventBy(remindTomorrowDate, eTime).isEmpty()) {
                val scheduleDateTime = LocalDateTime.of(
                    remindTomorrowDate.year,
                    remindTomorrowDate.monthValue,
                    remindTomorrowDate.dayOfMonth,
                    eTime.hour,
                    eTime.minute,
                    eTime.second
                )
                // Moments that have already passed are dropped rather than scheduled.
                if (scheduleDateTime.isAfter(now)) {
                    if (allSchedules.containsKey(scheduleDateTime)) {
                        allSchedules[scheduleDateTime]?.add(e)
                    } else {
                        allSchedules[scheduleDateTime] = ArrayList()
                        allSchedules[scheduleDateTime]?.add(e)
                    }
                }
            }
        }

        Log.d(TAG, "remind alarms map size: " + allSchedules.size)
        for ((key, events) in allSchedules) {
            for (e in events!!) {
                // Only events with an empty reminders list get an alarm here.
                if (e.reminders.isEmpty()) scheduleRemindAlarmNotification(e, key)
            }
        }
        Log.d(TAG, "remind alarms end")
    }

    private fun scheduleRemindAlarmNotification(event: EventEntity, alarmDateTime: LocalDateTime) {

        val intent = Intent(context, RemindEventReceiver::class.java)
        intent.action = "action_remind_events"
        intent.putExtra("extraEventId", event.event_id)
        // The request code is the event id plus 1000, so event 42 uses 1042 and an event without
        // an id uses 1000.
        val pendingIntent = PendingIntent.getBroadcast(
            context, (event.event_id?.toInt() ?: 0) + 1000, intent, PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        alarmManager?.let {
            // The alarm is set one second after the computed moment.
            val millis: Long = getAlarmTimestamp(alarmDateTime) + 1000
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager, AlarmManager.RTC_WAKEUP, millis, pendingIntent
            )
            Log.d(TAG, "Safe remind alarm notification set to " + Date(millis))
        }
    }

    // epoch millis of the given local date-time in the system time zone
    private fun getAlarmTimestamp(datetime: LocalDateTime): Long {
        return datetime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    companion object {
        private const val TAG = "ScheduleRemindAlarms"

        /**
         * Each call enqueues a new, non-unique one-time request, so repeated calls can queue
         * several runs.
         */
        fun enqueueAlarmScheduleRequest(context: Context) {
            Log.d(TAG, "enqueueAlarmScheduleRequest")
            WorkManager
                .getInstance(context)
                .enqueue(
                    OneTimeWorkRequest.Builder(ScheduleRemindAlarmsWorker::class.java)
                        .addTag(TAG)
                        .build()
                )
        }
    }
}
