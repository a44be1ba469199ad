/*
 * Checks that opening the main screen enqueues a unique periodic CheckAlarmWorker every 4 hours.
 * It then adds an event whose AlarmManager entry is cleared and runs that worker by hand. The
 * worker must succeed and start the seven tagged scheduler works. These in turn must all succeed
 * and put back the single alarm at the event's alarm time.
 */
package com.midarex.alarm

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.midarex.AppHost
import com.midarex.alarm.AlarmHost.alarmsTo
import com.midarex.alarm.AlarmHost.awaitWork
import com.midarex.alarm.AlarmHost.clearAlarms
import com.midarex.alarm.AlarmHost.forgetFinishedWork
import com.midarex.alarm.AlarmHost.runWorker
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.list.MainScreen
import com.midarex.sync.CheckAlarmWorker
import com.midarex.sync.ScheduleAlarmsWorker
import com.midarex.util.AudioAlarmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.util.concurrent.TimeUnit

/** Job: alarms stay scheduled, by the periodic check the app sets up. */
@RunWith(RobolectricTestRunner::class)
class KeepScheduledTest {

    @Test
    fun periodicCheckSetUpByTheAppRearmsLostAlarms() {
        val app = AppHost.startOnboarded()
        MainScreen.launch(app)
        val check = WorkManager.getInstance(app).getWorkInfosForUniqueWork("worker_alarm_checker_tag").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, check.state)
        assertEquals(TimeUnit.HOURS.toMillis(4), check.periodicityInfo!!.repeatIntervalMillis)
        // WorkManager tags each work with its worker's class name, which is how the periodic work
        // is tied to CheckAlarmWorker here.
        assertTrue(check.tags.contains(CheckAlarmWorker::class.java.name))
        // The ScheduleAlarmsWorker run is awaited before the event exists, so that run cannot be
        // the one that sets the Gym alarm.
        awaitWork(app, ScheduleAlarmsWorker.TAG)

        // An event with an alarm whose AlarmManager entry is gone, as after a restart of the phone
        val day = LocalDate.of(2030, 3, 10)
        DBHelper.getInstance(app)!!.db!!.eventDAO()
            .insert(EventEntity.getUserManualEventFrom("Gym", day, day, LocalTime.of(9, 30), LocalTime.of(9, 0), 0, null, null))
        clearAlarms(app)
        forgetFinishedWork(app)

        // With the earlier runs' records dropped, the states awaited next belong to the runs this
        // check starts.
        assertEquals(ListenableWorker.Result.success(), runWorker(app, CheckAlarmWorker::class.java))
        val states = awaitWork(app, "ScheduleRemindersWorker", ScheduleAlarmsWorker.TAG, "ScheduleRemindAlarms",
            "ScheduleNoAlarmWorker", "Schedule2DaysRemindAla", "Schedule7DaysEventRecei", "Schedule30DaysEventRec")
        assertTrue(states.toString(), states.all { it == WorkInfo.State.SUCCEEDED })
        // The alarm goes to the alarm time, 09:00, not the event time, 09:30, and exactly one
        // AudioAlarmService alarm may exist.
        assertEquals(listOf(day.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()),
            alarmsTo(app, AudioAlarmService::class.java).map { it.triggerAtTime })
    }
}
