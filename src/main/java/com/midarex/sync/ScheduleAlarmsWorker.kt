/*
 * Schedules exact wake-up alarms for calendar events in a one-off WorkManager job, which the
 * companion's enqueueAlarmScheduleRequest queues. doWork gets candidate events for today from the
 * event DAO. setAlarm passes each event's start date, end date and alarm time through
 * getAlarmDateTime to get a concrete LocalDateTime, groups events that share that moment, and
 * skips moments that are not in the future. For each remaining event it registers a PendingIntent
 * with AlarmManager: user events get an alarm screen or audio service (plus, before O, a
 * notification one second later), and other events get a notification only. Each kind of alarm
 * uses its own request-code offset plus the event id.
 */
package com.midarex.sync

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.AlarmManagerCompat
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.midarex.activity.AlarmDialogActivity
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.AlarmNotificationService
import com.midarex.util.AudioAlarmService

import java.util.Date
import java.util.TreeMap

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

class ScheduleAlarmsWorker(private val mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams) {

    companion object {

        const val TAG = "ScheduleAlarmsWorker"
        /**
         * The request tag equals the log tag, so work queued here can be found or cancelled under
         * "ScheduleAlarmsWorker".
         */
        private const val ALARM_SCHEDULER_TAG = TAG

        /**
         * These are base request codes; each scheduling method adds a fixed offset and the event
         * id. For event id 7, the alarm screen uses 888+4000+7=4895, the safe notification
         * 889+5000+7=5896 and the plain notification 889+6000+7=6896.
         */
        const val RC_ALARM = 888
        const val RC_NOTIFICATION = RC_ALARM + 1

        /**
         * Queues a single run with no constraints, and each call enqueues a separate request. A
         * repeated run re-registers PendingIntents with the same request code and Intent, and
         * AlarmManager replaces an alarm set with a matching PendingIntent rather than adding
         * another.
         */
        fun enqueueAlarmScheduleRequest(context: Context) {
            Log.d(TAG, "enqueueAlarmScheduleRequest")
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(ScheduleAlarmsWorker::class.java)
                    .addTag(ALARM_SCHEDULER_TAG)
                    .build()
            )
        }
    }

    /**
     * Runs on WorkManager's background thread. If the DBHelper instance or the database is
     * missing, dao is null, both lookups become null and setAlarm just logs and returns false. The
     * worker still reports success, so it is not retried.
     */
    override fun doWork(): ListenableWorker.Result {
        Log.d("threads", "ScheduleAlarmsWorker::doWork")

        val dao = DBHelper.getInstance(mContext)?.run {
            val appDatabase = this.getDB()
            return@run if (appDatabase != null) appDatabase.eventDAO() else null
        }

        val now = LocalDate.now(ZoneId.systemDefault())
        // getNextNearestEvent is tried only when the first list is null or yields no future alarm
        // time; both queries take today's date in the system zone.
        if (!setAlarm(dao?.getNearestEvent2(now))) setAlarm(dao?.getNextNearestEvent(now))

        Log.d("threads", "ScheduleAlarmsWorker::doWork -> finished")
        return Result.success()
    }

    private fun setAlarm(closestEvents: List<EventEntity>?): Boolean {
        return if (closestEvents != null) {
            // Keyed by the computed alarm moment, the TreeMap keeps groups in ascending time order
            // and collects events that share a moment into one list.
            val closestAlarmTimeEventsMap: TreeMap<LocalDateTime, ArrayList<EventEntity>> =
                TreeMap()
            for (event in closestEvents) {
                val startDate = event.start_date
                val endDate = event.end_date
                val alarmTime = event.alarm_time
                // Events missing any of these three fields are dropped without a log entry.
                if (startDate != null && endDate != null && alarmTime != null) {
                    val alarmDateTime =
                        getAlarmDateTime(startDate, endDate, alarmTime)
                    if (alarmDateTime != null) {
                        if (!closestAlarmTimeEventsMap.containsKey(alarmDateTime)) {
                            closestAlarmTimeEventsMap[alarmDateTime] = ArrayList()
                            closestAlarmTimeEventsMap[alarmDateTime]?.add(event)
                        } else {
                            closestAlarmTimeEventsMap[alarmDateTime]?.add(event)
                        }
                    }
                }
            }
            Log.d(ALARM_SCHEDULER_TAG, "Alarm closestEvents size " + closestEvents.size)
            // LocalDateTime.now() uses the system default zone, the same zone getAlarmDateTime
            // uses for its date and time.
            val now = LocalDateTime.now()
            // true only if at least one alarm time lies in the future
            var alarmScheduled = false
            // Every future group is scheduled, not only the earliest. Past moments, such as a
            // single-day event today whose alarm time has passed, are skipped here.
            for ((alarmDateTime, eventList) in closestAlarmTimeEventsMap) {
                if (alarmDateTime.isAfter(now)) {
                    for (event in eventList) {
                        if (event.isUserEvent) {
                            scheduleAlarmScreenLaunch(mContext, event, alarmDateTime)
                            // Before O, each user event also gets a second alarm to
                            // AlarmNotificationService, one second after the alarm screen.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                scheduleSafeAlarmNotification(mContext, event, alarmDateTime)
                            }
                        } else {
                            scheduleNotification(mContext, event, alarmDateTime)
                        }
                    }
                    alarmScheduled = true
                }
            }
            alarmScheduled
        } else {
            Log.d(ALARM_SCHEDULER_TAG, "No events found")
            false
        }
    }

    /**
     * Builds a PendingIntent for AlarmNotificationService that carries the event's title, id and
     * type flags, and sets it exact and allowed while idle, one second after alarmDateTime.
     */
    private fun scheduleSafeAlarmNotification(
        context: Context,
        eventEntity: EventEntity,
        alarmDateTime: LocalDateTime?
    ) {
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val i =
            Intent(context, AlarmNotificationService::class.java)
        i.apply {
            putExtra("extraEventTitle", eventEntity.title)
            putExtra("extraIsHolidayEvent", eventEntity.isHolidayEvent)
            putExtra(
                "extraIsImportedEvent",
                eventEntity.isGoogleEvent || eventEntity.isBirthdayEvent
            )
            putExtra("extraEventId", eventEntity.event_id)
            putExtra("extraIsUserEvent", eventEntity.isUserEvent)
            // A per-event action makes the Intents differ under Intent.filterEquals, so one
            // event's PendingIntent never matches another's.
            action = "useless.action." + eventEntity.event_id
        }
        val index = RC_NOTIFICATION + 5000 + (eventEntity.event_id?.toInt() ?: 0)
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PendingIntent.getForegroundService(
                    context,
                    index,
                    i,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getService(
                    context,
                    index,
                    i,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        // If the alarm service is unavailable, nothing is scheduled and nothing is logged.
        if (alarmManager != null) {
            val dateTimeNow = LocalDateTime.now()
            if (alarmDateTime != null && alarmDateTime.isAfter(dateTimeNow)) {
                // The notification fires one second after the alarm screen time; an alarm at
                // 08:00:00 gives 08:00:01.
                val timestamp = getAlarmTimestamp(alarmDateTime) + 1000
                AlarmManagerCompat.setExactAndAllowWhileIdle(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    timestamp,
                    pendingIntent
                )
                Log.d(ALARM_SCHEDULER_TAG, "Safe alarm notification set to " + Date(timestamp))
            } else {
                Log.e(
                    ALARM_SCHEDULER_TAG,
                    "Trying to schedule safe alarm notification in past, skipping..."
                )
            }
        }
    }

    /**
     * Works like scheduleSafeAlarmNotification, but fires exactly at alarmDateTime and uses the
     * 6000 offset. setAlarm uses it for every event that is not a user event, on all versions.
     */
    private fun scheduleNotification(
        context: Context,
        eventEntity: EventEntity,
        alarmDateTime: LocalDateTime?
    ) {
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val i =
            Intent(context, AlarmNotificationService::class.java)
        i.apply {
            putExtra("extraEventTitle", eventEntity.title)
            putExtra("extraIsHolidayEvent", eventEntity.isHolidayEvent)
            putExtra(
                "extraIsImportedEvent",
                eventEntity.isGoogleEvent || eventEntity.isBirthdayEvent
            )
            putExtra(
                "extraIsUserEvent",
                eventEntity.isUserEvent
            )
            putExtra("extraEventId", eventEntity.event_id)
            action = "useless.action." + eventEntity.event_id
        }
        val index = RC_NOTIFICATION + 6000 + (eventEntity.event_id?.toInt() ?: 0)
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PendingIntent.getForegroundService(
                    context,
                    index,
                    i,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getService(
                    context,
                    index,
                    i,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        if (alarmManager != null) {
            val dateTimeNow = LocalDateTime.now()
            if (alarmDateTime != null && alarmDateTime.isAfter(dateTimeNow)) {
                val timestamp = getAlarmTimestamp(alarmDateTime)
                AlarmManagerCompat.setExactAndAllowWhileIdle(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    timestamp,
                    pendingIntent
                )
                Log.d(ALARM_SCHEDULER_TAG, "Notification set to " + Date(timestamp))
            } else {
                Log.e(
                    ALARM_SCHEDULER_TAG,
                    "Trying to schedule notification in past, skipping..."
                )
            }
        }
    }

    /**
     * From Android Q, the PendingIntent targets a foreground service built by
     * AudioAlarmService.getAlarmIntent; earlier versions open AlarmDialogActivity directly. For
     * the service, a null title becomes "Alarming" and a null id becomes -1, while the request
     * code treats a null id as 0.
     */
    private fun scheduleAlarmScreenLaunch(
        context: Context,
        eventEntity: EventEntity,
        alarmDateTime: LocalDateTime?
    ) {
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val index = RC_ALARM + 4000 + (eventEntity.event_id?.toInt() ?: 0)
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PendingIntent.getForegroundService(
                    context,
                    index,
                    AudioAlarmService.getAlarmIntent(
                        context,
                        eventEntity.title ?: "Alarming",
                        eventEntity.event_id ?: -1
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                val i =
                    Intent(context, AlarmDialogActivity::class.java)
                i.apply {
                    putExtra("extraEventTitle", eventEntity.title)
                    putExtra("extraEventId", eventEntity.event_id)
                    // NEW_TASK is needed to start an activity from a non-activity context, and
                    // CLEAR_TASK clears any existing task for that activity before it opens.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                PendingIntent.getActivity(
                    context,
                    index,
                    i,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        if (alarmManager != null) {
            val dateTimeNow = LocalDateTime.now()
            if (alarmDateTime != null && alarmDateTime.isAfter(dateTimeNow)) {
                val timestamp = getAlarmTimestamp(alarmDateTime)
                AlarmManagerCompat.setExactAndAllowWhileIdle(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    timestamp,
                    pendingIntent
                )
                Log.d(ALARM_SCHEDULER_TAG, "Alarm set to " + Date(timestamp))
            } else {
                Log.e(ALARM_SCHEDULER_TAG, "Trying to schedule alarm in past, skipping...")
            }
        }
    }

    /**
     * Turns a possibly multi-day event into its next alarm moment relative to today, or null when
     * none applies. With today 10 March and now 09:00: start 10, end 12, alarm 08:00 gives 11
     * March 08:00. Start 8, end 12, alarm 10:00 gives 10 March 10:00. Start 8, end 10, alarm 08:00
     * gives null. An event that ended before today also gives null.
     */
    private fun getAlarmDateTime(
        startDate: LocalDate?,
        endDate: LocalDate?,
        alarmTime: LocalTime?
    ): LocalDateTime? {
        var alarmDateTime: LocalDateTime? = null
        val timeNow = LocalTime.now()
        val dateNow = LocalDate.now(ZoneId.systemDefault())
        if (startDate != null && endDate != null && alarmTime != null) {
            // A single-day event today keeps today's time even if it has passed; setAlarm filters
            // that out.
            if (startDate == dateNow && endDate == dateNow) {
                alarmDateTime = LocalDateTime.of(
                    startDate.year,
                    startDate.monthValue,
                    startDate.dayOfMonth,
                    alarmTime.hour,
                    alarmTime.minute,
                    alarmTime.second
                )
            } else if (startDate == dateNow && endDate > dateNow) {
                if (alarmTime.isAfter(timeNow)) {
                    alarmDateTime = LocalDateTime.of(
                        startDate.year,
                        startDate.monthValue,
                        startDate.dayOfMonth,
                        alarmTime.hour,
                        alarmTime.minute,
                        alarmTime.second
                    )
                } else {
                    val newDate = startDate.plusDays(1)
                    alarmDateTime = LocalDateTime.of(
                        newDate.year,
                        newDate.monthValue,
                        newDate.dayOfMonth,
                        alarmTime.hour,
                        alarmTime.minute,
                        alarmTime.second
                    )
                }
            } else if (startDate < dateNow && endDate == dateNow) {
                // On the event's last day, a passed alarm time gives no next-day moment.
                if (alarmTime.isAfter(timeNow)) {
                    alarmDateTime = LocalDateTime.of(
                        endDate.year,
                        endDate.monthValue,
                        endDate.dayOfMonth,
                        alarmTime.hour,
                        alarmTime.minute,
                        alarmTime.second
                    )
                }
            } else if (startDate < dateNow && endDate > dateNow) {
                if (alarmTime.isAfter(timeNow)) {
                    alarmDateTime = LocalDateTime.of(
                        dateNow.year,
                        dateNow.monthValue,
                        dateNow.dayOfMonth,
                        alarmTime.hour,
                        alarmTime.minute,
                        alarmTime.second
                    )
                } else {
                    // In the middle of the event, a passed time moves to tomorrow. Tomorrow is at
                    // most the end date, because endDate is after today.
                    val newDate = dateNow.plusDays(1)
                    alarmDateTime = LocalDateTime.of(
                        newDate.year,
                        newDate.monthValue,
                        newDate.dayOfMonth,
                        alarmTime.hour,
                        alarmTime.minute,
                        alarmTime.second
                    )
                }
            } else if (startDate > dateNow) {
                // An event starting after today uses its start date, whatever its end date is.
                alarmDateTime = LocalDateTime.of(
                    startDate.year,
                    startDate.monthValue,
                    startDate.dayOfMonth,
                    alarmTime.hour,
                    alarmTime.minute,
                    alarmTime.second
                )
            }
        }
        return alarmDateTime
    }

    /**
     * The conversion uses the system default zone, so the epoch value follows the device's current
     * zone and DST rules.
     */
    private fun getAlarmTimestamp(datetime: LocalDateTime): Long {
        return datetime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
}
