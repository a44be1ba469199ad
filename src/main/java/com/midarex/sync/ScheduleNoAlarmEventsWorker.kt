/*
 * Schedules one exact broadcast to NoAlarmEventReceiver for each upcoming event that has no alarm
 * of its own, timed to the event's start. The companion queues a one-off WorkManager run. doWork
 * gets today's list from getNearestNoAlarmEvents, and setRemindAlarms combines each event's start
 * date and event time. It keeps only future moments in a time-ordered map and passes each event to
 * scheduleNoAlarmNotification. That method registers the alarm under request code 2000 plus the
 * event id, one second after the event time.
 */
package com.midarex.sync

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.AlarmManagerCompat
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.midarex.database.DBHelper
import com.midarex.database.EventDAO
import com.midarex.database.EventEntity
import com.midarex.util.NoAlarmEventReceiver

import java.util.Date
import java.util.TreeMap

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

// Faqat eslatmasi bo'lmagan event uchun alohida alarm
class ScheduleNoAlarmEventsWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        private const val TAG = "ScheduleNoAlarmWorker"

        fun enqueueAlarmScheduleRequest(context: Context) {
            Log.d(TAG, "enqueueScheduleNoAlarmEventsWorkerRequest")
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(ScheduleNoAlarmEventsWorker::class.java)
                    .addTag(TAG)
                    .build()
            )
        }
    }

    /**
     * doWork assigns this before setRemindAlarms reads it; reading it before a successful database
     * lookup throws UninitializedPropertyAccessException.
     */
    private lateinit var dao: EventDAO

    override fun doWork(): ListenableWorker.Result {
        Log.d(TAG, "ScheduleNoAlarmEventsWorker::doWork")

        // If DBHelper, the database or the DAO is null, nothing is scheduled, yet the worker still
        // returns success.
        DBHelper.getInstance(context)?.run {
            val appDatabase = this.getDB()
            if (appDatabase != null) {
                val eventDAO = appDatabase.eventDAO()
                if (eventDAO != null) {
                    this@ScheduleNoAlarmEventsWorker.dao = eventDAO
                    setRemindAlarms(
                        this@ScheduleNoAlarmEventsWorker.dao.getNearestNoAlarmEvents(
                            LocalDate.now(
                                ZoneId.systemDefault()
                            )
                        )
                    )
                }
            }
        }

        return ListenableWorker.Result.success()
    }

    private fun setRemindAlarms(nearestNoAlarmEvents: List<EventEntity>) {
        val eventsMap = TreeMap<LocalDateTime, ArrayList<EventEntity>>()

        val dateTimeNow = LocalDateTime.now()
        for (event in nearestNoAlarmEvents) {
            val date = event.start_date
            val endDate = event.end_date
            val time = event.event_time

            // end_date must be present but is not otherwise used; the moment comes only from
            // start_date and event_time.
            if (date != null && endDate != null && time != null) {
                val dateTime = LocalDateTime.of(
                    date.year, date.monthValue, date.dayOfMonth,
                    time.hour, time.minute, time.second
                )

                if (dateTime.isAfter(dateTimeNow)) { // if event date is after now date
                    if (!eventsMap.containsKey(dateTime)) { // eventsMap doesnot have this event time, so put new array
                        eventsMap[dateTime] = ArrayList()
                        eventsMap[dateTime]?.add(event)
                    } else { // eventsMap has that time, so add event to array (because can be multiple events in same date and time)
                        eventsMap[dateTime]?.add(event)
                    }
                }
            }
        }
        Log.d(TAG, "noAlarmEvents map size: " + eventsMap.size)

        // Groups are walked in ascending time order, so alarms are registered earliest first.
        for ((dateTime, value) in eventsMap) {
            for (eventEntity in value) {
                scheduleNoAlarmNotification(eventEntity, dateTime)
            }
        }
        Log.d(TAG, "noAlarmEvents end")
    }

    private fun scheduleNoAlarmNotification(
        eventEntity: EventEntity,
        dateTime: LocalDateTime
    ) {
        val i = Intent(context, NoAlarmEventReceiver::class.java)
        i.action = "action_no_alarm_events"
        i.putExtra("extraEventId", eventEntity.event_id)

        // For event id 15 the request code is 2015; a null id gives 2000.
        val index = 2000 + (eventEntity.event_id?.toInt() ?: 0)
        // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused unchanged. Its
        // only extra is the event id, which the request code already reflects.
        val pendingIntent = PendingIntent.getBroadcast(
            context, index, i, PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (alarmManager != null) {
            // The broadcast fires one second after the event time, so 14:30:00 becomes 14:30:01.
            // No past check is needed here, because setRemindAlarms passes only future moments.
            val timestamp = getAlarmTimestamp(dateTime) + 1000
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager,
                AlarmManager.RTC_WAKEUP,
                timestamp,
                pendingIntent
            )
            Log.d(TAG, "Safe noAlarmEvents notification set to " + Date(timestamp))
        }
    }

    private fun getAlarmTimestamp(datetime: LocalDateTime): Long {
        return datetime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
}
