/*
 * Robolectric tests of which events get which alarm and when. Each test starts a fresh app through
 * AppHost, inserts events directly through the DAO, lets the scheduling work run, and then reads
 * AlarmManager's queue as pairs of trigger millis and the event id carried in the pending intent.
 * One test covers same-day alarms, the split between the alarm screen and notifications, and the
 * move to later events once nothing is left to ring today. The other covers an event's own
 * reminders and the 1-, 2-, 7- and 30-day advance receivers. The default time zone is reset after
 * each test because one test changes it.
 */
package com.midarex.alarm

import android.app.Application
import com.midarex.AppHost
import com.midarex.alarm.AlarmHost.alarmsTo
import com.midarex.alarm.AlarmHost.awaitWork
import com.midarex.alarm.AlarmHost.clearAlarms
import com.midarex.alarm.AlarmHost.forgetFinishedWork
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.sync.AlarmSchedulerService
import com.midarex.sync.ScheduleAlarmsWorker
import com.midarex.util.AlarmNotificationService
import com.midarex.util.AlarmType
import com.midarex.util.AudioAlarmService
import com.midarex.util.ReminderAlarmBroadCast
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.RemindEventReceiver
import com.midarex.util.Schedule2DaysRemindEventReceiver
import com.midarex.util.Schedule30DaysRemindEventReceiver
import com.midarex.util.Schedule7DaysRemindEventReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.util.TimeZone

/** The rules of which events get which alarm, and when. */
@RunWith(RobolectricTestRunner::class)
class AlarmRulesTest {

    /**
     * atLocalNoon changes the JVM-wide default zone; passing null restores the system zone, so
     * later tests see normal local times.
     */
    @After
    fun systemZone() = TimeZone.setDefault(null)

    /**
     * Converts in the current default zone, so expected values follow any zone atLocalNoon has
     * set.
     */
    private fun millis(at: LocalDateTime) = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** Trigger time and event id of each alarm going to [target]. */
    private fun Application.alarmsFor(target: Class<*>) = alarmsTo(this, target)
        .map { it.triggerAtTime to shadowOf(it.operation).savedIntent.getLongExtra("extraEventId", -1) }

    private fun userEvent(title: String, from: LocalDate, to: LocalDate, time: LocalTime, alarm: LocalTime?) =
        EventEntity.getUserManualEventFrom(title, from, to, time, alarm, 0, null, null)

    @Test
    fun todaysAlarmsComeFirstThenTheNextEventsOneAlarmScreenForOwnEventsNotificationForOthers() {
        // Set before start, so that it is just past noon locally: 08:00, 08:30 and 09:00 today
        // have passed, while 18:00 is still ahead.
        AlarmHost.atLocalNoon()
        val app = AppHost.start()
        val dao = DBHelper.getInstance(app)!!.db!!.eventDAO()
        val today = LocalDate.now()
        val tomorrow = today.plusDays(1)
        // Spans yesterday to tomorrow, so after today's 08:00 has passed there is still tomorrow's
        // 08:00.
        val run = dao.insert(userEvent("Run", today.minusDays(1), tomorrow, LocalTime.of(7, 30), LocalTime.of(8, 0)))
        // A holiday, not a user event, with an alarm added; it is expected on the notification
        // service rather than the audio alarm.
        val fair = dao.insert(EventEntity.getHolidayEventFrom(5, "Fair", today, today).copy(alarm_time = LocalTime.of(18, 0)))
        val swim = dao.insert(userEvent("Swim", today, today, LocalTime.of(8, 30), LocalTime.of(9, 0)))
        // A fixed future date, so Gym's alarm is never in the past and only waits behind today's
        // events.
        val later = LocalDate.of(2030, 3, 10)
        val gym = dao.insert(userEvent("Gym", later, later, LocalTime.of(9, 30), LocalTime.of(9, 0)))

        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(app)
        awaitWork(app, ScheduleAlarmsWorker.TAG)
        // Run's 08:00 has passed today and it lasts until tomorrow; Swim's has passed for good; Gym waits its turn
        assertEquals(listOf(millis(tomorrow.atTime(8, 0)) to run), app.alarmsFor(AudioAlarmService::class.java))
        assertEquals(listOf(millis(today.atTime(18, 0)) to fair), app.alarmsFor(AlarmNotificationService::class.java))

        // Nothing left to ring today: the next events' alarms are set
        dao.deleteSingleEvent(dao.getEventById(run).single())
        dao.deleteSingleEvent(dao.getEventById(fair).single())
        // Drops the first run's alarms and finished work, so the assertions below see only what
        // the rerun sets and awaitWork waits for the new request.
        clearAlarms(app)
        forgetFinishedWork(app)
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(app)
        awaitWork(app, ScheduleAlarmsWorker.TAG)
        assertEquals(listOf(millis(later.atTime(9, 0)) to gym), app.alarmsFor(AudioAlarmService::class.java))
        assertEquals(emptyList<Any>(), app.alarmsFor(AlarmNotificationService::class.java))
        // Swim's alarm has passed, but the event row itself is still stored.
        assertEquals(1, dao.getEventById(swim).size)
    }

    @Test
    fun advanceNoticesGoToTheNextDaysEventsWithoutOwnReminders() {
        val app = AppHost.start()
        val dao = DBHelper.getInstance(app)!!.db!!.eventDAO()
        val day = LocalDate.of(2030, 3, 10)
        // A one-hour notification reminder on a 09:30 event, expected to fire at 08:30.
        val dentist = dao.insert(userEvent("Dentist", day, day, LocalTime.of(9, 30), null)
            .copy(reminders = listOf(ReminderDate(1, ReminderTimeUnit.HOURS, AlarmType.NOTIFICATION))))
        val gym = dao.insert(userEvent("Gym", day, day, LocalTime.of(18, 0), null))
        dao.insert(userEvent("Later", day.plusDays(5), day.plusDays(5), LocalTime.of(10, 0), null))

        AlarmSchedulerService.startService(app)
        // One tag per worker that the service's scheduling starts; each must finish before the
        // alarms are read.
        awaitWork(app, "ScheduleRemindersWorker", "ScheduleRemindAlarms", "Schedule2DaysRemindAla",
            "Schedule7DaysEventRecei", "Schedule30DaysEventRec")
        assertEquals(listOf(millis(day.atTime(8, 30)) to dentist), app.reminderAlarms())
        for ((receiver, days) in listOf(RemindEventReceiver::class.java to 1L, Schedule2DaysRemindEventReceiver::class.java to 2L,
                Schedule7DaysRemindEventReceiver::class.java to 7L, Schedule30DaysRemindEventReceiver::class.java to 30L)) {
            // Gym has no reminders of its own, so each advance receiver fires that many days
            // before it at one second past its time, e.g. the 7-day one at 2030-03-03 18:00:01.
            // Dentist has its own reminder, and Later is five days out; the list equality shows
            // that neither gets these alarms.
            assertEquals(receiver.simpleName, listOf(millis(day.minusDays(days).atTime(18, 0, 1)) to gym), app.alarmsFor(receiver))
        }
    }

    /**
     * Reminder intents carry the id under "event_id", not the "extraEventId" key that alarmsFor
     * reads.
     */
    private fun Application.reminderAlarms() = alarmsTo(this, ReminderAlarmBroadCast::class.java)
        .map { it.triggerAtTime to shadowOf(it.operation).savedIntent.getLongExtra("event_id", -1) }
}
