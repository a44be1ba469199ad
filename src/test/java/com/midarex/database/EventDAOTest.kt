/*
 * Checks the event DAO reached through the DBHelper singleton. It covers reads by period in date
 * order, deletion of a whole recurring series, soft deletion of holiday events, and the reminders
 * column surviving a write and a read.
 */
package com.midarex.database

import com.midarex.AppHost
import com.midarex.util.AlarmType
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

@RunWith(RobolectricTestRunner::class)
class EventDAOTest {

    /**
     * A getter, so each use fetches the DAO from the DBHelper instance after startApp has run.
     */
    private val dao get() = DBHelper.getInstance(RuntimeEnvironment.getApplication())!!.db!!.eventDAO()

    @Before
    fun startApp() {
        AppHost.start()
    }

    /**
     * A user event starting and ending on one day at 9:30 with the given repeat mode; the
     * remaining arguments are null.
     */
    private fun userEvent(title: String, date: LocalDate, repeatMode: Int = 0) =
        EventEntity.getUserManualEventFrom(title, date, date, LocalTime.of(9, 30), null, repeatMode, null, null)

    @Test
    fun eventsAreReadBackByPeriodInDateOrder() {
        // The events are inserted out of date order, with one outside the range, so the assertion
        // checks both filtering and sorting.
        dao.insertAll(listOf(
            userEvent("Later", LocalDate.of(2030, 3, 20)),
            userEvent("Dentist", LocalDate.of(2030, 3, 10)),
            userEvent("Outside", LocalDate.of(2030, 4, 2))
        ))
        val march = dao.getAllForPeriodSync(LocalDate.of(2030, 3, 1), LocalDate.of(2030, 4, 1))
        assertEquals(listOf("Dentist", "Later"), march.map { it.title })
        assertEquals(LocalDate.of(2030, 3, 10), march[0].start_date)
        assertEquals(LocalTime.of(9, 30), march[0].event_time)
    }

    @Test
    fun recurringSeriesIsDeletedWhole() {
        // Expanding a repeating event gives several rows that share one repeat_event_id, the key
        // used to fetch and delete them together.
        val series = EventEntity.getRecurringEventsFrom(userEvent("Gym", LocalDate.of(2030, 1, 7), repeatMode = 2))
        dao.insertAll(series)
        val groupId = series[0].repeat_event_id!!
        assertEquals(series.size, dao.getAllRecurringEventsBy(groupId)!!.size)
        assertTrue(series.size > 1)

        dao.deleteAllRecurringEventsBy(groupId)

        assertEquals(0, dao.getAllRecurringEventsBy(groupId)!!.size)
    }

    @Test
    fun deletedHolidayIsHiddenButKept() {
        val day = LocalDate.of(2030, 12, 25)
        dao.insert(EventEntity.getHolidayEventFrom(77, "Christmas", day, day.plusDays(1)))

        // Deleting an admin event by id and title keeps the row and sets is_deleted. Today's list
        // no longer shows it, but the query for user events and deleted admin events still returns
        // it.
        dao.deleteAdminEvent(77, "Christmas")

        assertTrue(dao.getAllForTodaySync(day).isEmpty())
        val kept = dao.getAllUserEventsAndDeletedAdminEvents()
        assertEquals(listOf(77L), kept.map { it.event_id })
        assertTrue(kept[0].is_deleted)
    }

    @Test
    fun remindersColumnRoundTrips() {
        val reminders = listOf(
            ReminderDate(15, ReminderTimeUnit.MINUTES, AlarmType.NOTIFICATION),
            ReminderDate(2, ReminderTimeUnit.DAYS, AlarmType.ALARM)
        )
        val id = dao.insert(userEvent("Flight", LocalDate.of(2030, 5, 5)).apply { this.reminders = reminders })

        // The list goes through the column's storage and back, and assertEquals compares it with
        // the original using equals.
        assertEquals(reminders, dao.getEventById(id).single().reminders)
    }
}
