/*
 * Sets an exact wake-up alarm two days before the start of events that begin two days from now,
 * broadcasting to Schedule2DaysRemindEventReceiver. doWork must assign dao before setRemindAlarms,
 * which queries it for each event. Events are narrowed to the first event's start date and dropped
 * when their time has passed or getEventBy finds an event at that moment. The rest are grouped by
 * time in a sorted map, and only events without reminders get an alarm.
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
import com.midarex.util.Schedule2DaysRemindEventReceiver
import java.util.ArrayList
import java.util.Date
import java.util.TreeMap
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class Schedule2DaysRemindAlarmsWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        private const val TAG = "Schedule2DaysRemindAla"
        /**
         * Each call enqueues a separate one-time request under this tag, with no uniqueness
         * policy.
         */
        fun enqueueAlarmScheduleRequest(context: Context) {
            Log.d(TAG, "enqueueAlarmScheduleRequest")

            val alarmScheduleRequest = OneTimeWorkRequest.Builder(Schedule2DaysRemindAlarmsWorker::class.java)
                .addTag(TAG)
                .build()

            WorkManager.getInstance(context).enqueue(alarmScheduleRequest)
        }
    }

    private lateinit var dao: EventDAO

    override fun doWork(): Result {
        Log.d(TAG, "${Schedule2DaysRemindAlarmsWorker::class.java.simpleName}::doWork")

        // A missing helper, database or DAO ends the work as a success, so WorkManager does not
        // retry it.
        val db = DBHelper.getInstance(context)?.db ?: return Result.success()
        dao = db.eventDAO() ?: return Result.success()

        // Today's date in the device zone plus two days, so a run on day D asks for events on D+2.
        val afterTwoDays = LocalDate.now(ZoneId.systemDefault()).plusDays(2L)

        setRemindAlarms(dao.getRemindEvents(afterTwoDays))

        return Result.success()
    }

    private fun setRemindAlarms(events: List<EventEntity>) {
        val remindAlarms = TreeMap<LocalDateTime, ArrayList<EventEntity>>()

        val now = LocalDateTime.now()

        events
            .filter { it.start_date!! == events.first().start_date }
            .forEach { event ->
                val startDate = event.start_date
                val endDate = event.end_date
                // alarm_time, when set, takes precedence over event_time as the reminder's time of
                // day.
                val startTime = event.alarm_time ?: event.event_time

                if (startDate != null && endDate != null && startTime != null) {
                    val twoDaysRemindDate = startDate.minusDays(2L)
                    if (dao.getEventBy(twoDaysRemindDate, startTime).isEmpty()) {
                        // Keeps the event's time and moves its date back two days, so an event on
                        // day D at 18:00 is reminded on D-2 at 18:00.
                        val twoDaysRemindDateWithTime = LocalDateTime.of(
                            twoDaysRemindDate.year,
                            twoDaysRemindDate.monthValue,
                            twoDaysRemindDate.dayOfMonth,
                            startTime.hour,
                            startTime.minute,
                            startTime.second
                        )
                        // Times that are not after now are dropped, so a run later than the
                        // reminder time sets nothing for that event.
                        if (twoDaysRemindDateWithTime.isAfter(now)) {
                            if (remindAlarms.containsKey(twoDaysRemindDateWithTime)) {
                                remindAlarms[twoDaysRemindDateWithTime]?.add(event)
                            } else {
                                remindAlarms[twoDaysRemindDateWithTime] = arrayListOf()
                                remindAlarms[twoDaysRemindDateWithTime]?.add(event)
                            }
                        }
                    }
                }
            }

        Log.d(TAG, "remind alarms map size: ${remindAlarms.size}")
        remindAlarms.forEach { alarm ->
            alarm.value.forEach { event ->
                if (event.reminders.isEmpty()) {
                    scheduleRemindAlarmNotification(event, alarm.key)
                }
            }
        }
        Log.d(TAG, "remind alarms end")
    }

    private fun scheduleRemindAlarmNotification(
        event: EventEntity,
        alarmDateTime: LocalDateTime
    ) {
        val intent = Intent(context, Schedule2DaysRemindEventReceiver::class.java)
        intent.action = "action_remind_events"
        intent.putExtra("extraEventId", event.event_id)

        // A null event_id gives 0 and request code 1000, while event_id 42 gives 1042.
        val eventId = event.event_id?.toInt() ?: 0
        // Request code derived from the event id, so each event gets its own PendingIntent.
        val requestCode = eventId + 1000
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE,
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (alarmManager != null) {
            // One second is added to the computed time, so a 09:30:00 reminder fires at 09:30:01.
            val alarmTimestamp = getAlarmTimestamp(alarmDateTime) + 1000
            // RTC_WAKEUP wakes the device at wall-clock time, and the allow-while-idle variant
            // still fires in Doze.
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager,
                AlarmManager.RTC_WAKEUP,
                alarmTimestamp,
                pendingIntent)
            Log.d(TAG, "Safe remind alarm notification set to ${Date(alarmTimestamp)}")
        }
    }

    private fun getAlarmTimestamp(datetime: LocalDateTime): Long {
        // Reads the local date-time in the device zone to get the epoch milliseconds AlarmManager
        // expects.
        return datetime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
}
