package com.midarex.database

import org.robolectric.RuntimeEnvironment
import com.midarex.util.AlarmType
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

@RunWith(RobolectricTestRunner::class)
class EventDAOTest {

    private val dao get() = DBHelper.getInstance(RuntimeEnvironment.getApplication())!!.db!!.eventDAO()

    /** Room refuses the main thread, which is the test thread under Robolectric. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @After
    fun closeDatabase() = closeDBHelper()

    private fun userEvent(title: String, date: LocalDate, repeatMode: Int = 0) =
        EventEntity.getUserManualEventFrom(title, date, date, LocalTime.of(9, 30), null, repeatMode, null, null)

    @Test
    fun eventsAreReadBackByPeriodInDateOrder() {
        io {
            dao.insertAll(listOf(
                userEvent("Later", LocalDate.of(2030, 3, 20)),
                userEvent("Dentist", LocalDate.of(2030, 3, 10)),
                userEvent("Outside", LocalDate.of(2030, 4, 2))
            ))
        }
        val march = io { dao.getAllForPeriodSync(LocalDate.of(2030, 3, 1), LocalDate.of(2030, 4, 1)) }
        assertEquals(listOf("Dentist", "Later"), march.map { it.title })
        assertEquals(LocalDate.of(2030, 3, 10), march[0].start_date)
        assertEquals(LocalTime.of(9, 30), march[0].event_time)
    }

    @Test
    fun recurringSeriesIsDeletedWhole() {
        val series = EventEntity.getRecurringEventsFrom(userEvent("Gym", LocalDate.of(2030, 1, 7), repeatMode = 2))
        io { dao.insertAll(series) }
        val groupId = series[0].repeat_event_id!!
        assertEquals(series.size, io { dao.getAllRecurringEventsBy(groupId) }!!.size)
        assertTrue(series.size > 1)

        io { dao.deleteAllRecurringEventsBy(groupId) }

        assertEquals(0, io { dao.getAllRecurringEventsBy(groupId) }!!.size)
    }

    @Test
    fun deletedHolidayIsHiddenButKept() {
        val day = LocalDate.of(2030, 12, 25)
        io { dao.insert(EventEntity.getHolidayEventFrom(77, "Christmas", day, day.plusDays(1))) }

        io { dao.deleteAdminEvent(77, "Christmas") }

        assertTrue(io { dao.getAllForTodaySync(day) }.isEmpty())
        val kept = io { dao.getAllUserEventsAndDeletedAdminEvents() }
        assertEquals(listOf(77L), kept.map { it.event_id })
        assertTrue(kept[0].is_deleted)
    }

    @Test
    fun remindersColumnRoundTrips() {
        val reminders = listOf(
            ReminderDate(15, ReminderTimeUnit.MINUTES, AlarmType.NOTIFICATION),
            ReminderDate(2, ReminderTimeUnit.DAYS, AlarmType.ALARM)
        )
        val id = io { dao.insert(userEvent("Flight", LocalDate.of(2030, 5, 5)).apply { this.reminders = reminders }) }

        assertEquals(reminders, io { dao.getEventById(id) }.single().reminders)
    }
}

/** Closes the process-wide database so the next test starts on a fresh file. */
fun closeDBHelper() {
    val field = DBHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as DBHelper?)?.db?.close()
    field.set(null, null)
}
