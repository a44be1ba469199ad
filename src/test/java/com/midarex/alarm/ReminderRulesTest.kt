/*
 * Checks ReminderDate's date arithmetic on plain values, then the reminder broadcast path through
 * the database. The first test counts reminders back from fixed local times and from a saved
 * event, and checks which reminder times isReminderValid still accepts. The second schedules
 * reminder broadcasts, then changes one event and deletes another. It fires every pending alarm
 * and expects a notice only for the reminder an event still holds.
 */
package com.midarex.alarm

import android.Manifest
import com.midarex.AppHost
import com.midarex.alarm.AlarmHost.alarmsTo
import com.midarex.alarm.AlarmHost.fire
import com.midarex.alarm.AlarmHost.notifications
import com.midarex.alarm.AlarmHost.text
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.AlarmType
import com.midarex.util.ReminderAlarmBroadCast
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.calculateReminderDate
import com.midarex.util.eventDate
import com.midarex.util.isReminderValid
import com.midarex.util.scheduleReminderBroadcast
import com.midarex.util.toDates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.util.Date

/** The rules reminders rest on: their date arithmetic and the check that drops stale ones. */
@RunWith(RobolectricTestRunner::class)
class ReminderRulesTest {

    /**
     * Turns a local time in the default zone into a java.util.Date, so assertEquals compares the
     * same instants the reminder code returns.
     */
    private fun date(at: LocalDateTime) = Date(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())

    private fun reminder(amount: Int, unit: ReminderTimeUnit) = ReminderDate(amount, unit, AlarmType.NOTIFICATION)

    @Test
    fun reminderTimesCountBackAcrossCalendarBoundaries() {
        val march1 = date(LocalDateTime.of(2030, 3, 1, 0, 20))
        // From 00:20, minus 30 min gives 23:50 and minus 2 h gives 22:20, both on the previous
        // month's last day; minus 2 days from the 1st gives the 27th of a 28-day month.
        assertEquals(date(LocalDateTime.of(2030, 2, 28, 23, 50)), reminder(30, ReminderTimeUnit.MINUTES).calculateReminderDate(march1))
        assertEquals(date(LocalDateTime.of(2030, 2, 28, 22, 20)), reminder(2, ReminderTimeUnit.HOURS).calculateReminderDate(march1))
        assertEquals(date(LocalDateTime.of(2030, 2, 27, 0, 20)), reminder(2, ReminderTimeUnit.DAYS).calculateReminderDate(march1))
        // One week back from 05:00 on the first of January lands seven days earlier in the
        // previous year, with the time of day kept.
        assertEquals(date(LocalDateTime.of(2029, 12, 25, 5, 0)),
            reminder(1, ReminderTimeUnit.WEEKS).calculateReminderDate(date(LocalDateTime.of(2030, 1, 1, 5, 0))))

        // The time the alarm is set for (from the saved event) is the one the receiver rebuilds: seconds dropped
        val day = LocalDate.of(2030, 3, 10)
        val event = EventEntity.getUserManualEventFrom("Dentist", day, day, LocalTime.of(9, 30, 45), null, 0, null, null)
        val halfHour = reminder(30, ReminderTimeUnit.MINUTES)
        // 09:30:45 minus 30 min gives exactly 09:00, so both toDates and eventDate drop the 45
        // seconds before counting back.
        assertEquals(listOf(date(day.atTime(9, 0))), listOf(halfHour).toDates(day, event.event_time!!))
        assertEquals(date(day.atTime(9, 0)), halfHour.calculateReminderDate(event.eventDate))
        // An event without a time counts from noon
        assertEquals(date(day.atTime(11, 30)), halfHour.calculateReminderDate(event.copy(event_time = null).eventDate))

        // The event lies far ahead, so its reminder is valid; an event one minute from now has its
        // 30-minute reminder 29 minutes in the past and is rejected.
        assertTrue(halfHour.isReminderValid(event.eventDate))
        assertFalse(halfHour.isReminderValid(Date(System.currentTimeMillis() + 60_000)))
    }

    @Test
    fun reminderAlarmsFireOnlyWhileTheEventStillHasThatReminder() {
        val app = AppHost.start()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val dao = DBHelper.getInstance(app)!!.db!!.eventDAO()
        val day = LocalDate.of(2030, 3, 10)
        val halfHour = reminder(30, ReminderTimeUnit.MINUTES)
        val hour = reminder(1, ReminderTimeUnit.HOURS)
        fun make(title: String, reminder: ReminderDate): Long {
            val event = EventEntity.getUserManualEventFrom(title, day, day, LocalTime.of(9, 30), null, 0, null, null)
                .copy(reminders = listOf(reminder))
            // Each broadcast is scheduled with the inserted row id, the time counted back from the
            // event, and the reminder itself.
            return dao.insert(event).also { scheduleReminderBroadcast(app, reminder.calculateReminderDate(event.eventDate), it, reminder) }
        }
        val dentist = make("Dentist", halfHour)
        val gym = make("Gym", halfHour)
        // Dentist's reminder is changed to one hour before; Gym is deleted
        val changed = dao.getEventById(dentist).single().copy(reminders = listOf(hour))
        dao.update(changed)
        scheduleReminderBroadcast(app, hour.calculateReminderDate(changed.eventDate), dentist, hour)
        dao.deleteSingleEvent(dao.getEventById(gym).single())

        val pending = alarmsTo(app, ReminderAlarmBroadCast::class.java)
        // Three alarms remain: the Dentist's half-hour and one-hour ones and the deleted Gym's
        // half-hour one, so neither the update nor the delete removed an alarm.
        assertEquals(3, pending.size)
        pending.toList().forEach { fire(app, it) }
        // Of the three firings, only the one-hour reminder still matches an existing event's
        // reminders, so it is the only notice.
        assertEquals(listOf(app.getString(R.string.reminder_left, "1", app.getString(R.string.hours)) + "Dentist"),
            notifications(app).map { text(it) })
    }
}
