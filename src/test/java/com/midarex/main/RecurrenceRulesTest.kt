/*
 * Checks what EventEntity.getRecurringEventsFrom returns for user events from
 * getUserManualEventFrom: one-day and multi-day events, then the weekly, fortnightly,
 * two-days-a-week, monthly and yearly choices. Each test varies only start, end, mode and the two
 * weekdays through the event helper. starts() reduces a result to its start dates for list
 * comparison. assertOneDayCopiesOfOneSeries checks the shape that every split or repeated result
 * shares.
 */
package com.midarex.main

import com.midarex.database.EventEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** The copies EventEntity.getRecurringEventsFrom makes for each repeat choice of the create and edit dialogs. */
class RecurrenceRulesTest {

    /**
     * Fixes the title to Gym and the time to 18:00 with no second time. end defaults to start,
     * giving a one-day event, and first and second are passed only for the two-days-a-week choice.
     */
    private fun event(start: LocalDate, mode: Int, end: LocalDate = start, first: DayOfWeek? = null, second: DayOfWeek? = null) =
        EventEntity.getUserManualEventFrom("Gym", start, end, LocalTime.of(18, 0), null, mode, first, second)

    /**
     * The !! makes a copy without a start date fail the test with an exception.
     */
    private fun List<EventEntity>.starts() = map { it.start_date!! }

    /**
     * Holds for every split or repeated result: each copy spans one day and keeps the title, and
     * all copies share the source's repeat_event_id, so the set of ids has exactly one member; the
     * source's id must not be null.
     */
    private fun assertOneDayCopiesOfOneSeries(source: EventEntity, copies: List<EventEntity>) {
        assertTrue(copies.all { it.end_date == it.start_date && it.title == "Gym" })
        assertEquals(setOf(source.repeat_event_id!!), copies.map { it.repeat_event_id }.toSet())
    }

    @Test
    fun aOneDayEventStaysOneAndAMultiDayEventIsSplitIntoAtMost32Days() {
        // A one-day event with mode 0 comes back as the very same instance, not a copy, and gets
        // no series id.
        val single = event(LocalDate.of(2030, 3, 10), 0)
        val copies = EventEntity.getRecurringEventsFrom(single)
        assertSame(single, copies.single())
        assertNull(single.repeat_event_id)

        // A three-day span becomes three one-day copies, one per day, tied into one series.
        val trip = event(LocalDate.of(2030, 3, 10), 0, end = LocalDate.of(2030, 3, 12))
        val days = EventEntity.getRecurringEventsFrom(trip)
        assertEquals(listOf(LocalDate.of(2030, 3, 10), LocalDate.of(2030, 3, 11), LocalDate.of(2030, 3, 12)), days.starts())
        assertOneDayCopiesOfOneSeries(trip, days)

        // A span of about five months is cut off: the last copy starts 31 days after the first, so
        // at most 32 one-day copies are made.
        val long = EventEntity.getRecurringEventsFrom(event(LocalDate.of(2030, 1, 1), 0, end = LocalDate.of(2030, 6, 1)))
        assertEquals(LocalDate.of(2030, 1, 1).plusDays(31), long.starts().last())
    }

    @Test
    fun weeklyAndEveryTwoWeeksRunForAYear() {
        // Mode 2 gives 52 copies a week apart starting on the start day itself; mode 4 gives 26
        // copies two weeks apart.
        val start = LocalDate.of(2030, 3, 4)
        val weekly = event(start, 2)
        val weeks = EventEntity.getRecurringEventsFrom(weekly)
        assertEquals((0L until 52).map { start.plusWeeks(it) }, weeks.starts())
        assertOneDayCopiesOfOneSeries(weekly, weeks)

        val fortnightly = event(start, 4)
        val fortnights = EventEntity.getRecurringEventsFrom(fortnightly)
        assertEquals((0L until 26).map { start.plusWeeks(2 * it) }, fortnights.starts())
        assertOneDayCopiesOfOneSeries(fortnightly, fortnights)
    }

    @Test
    fun twoDaysAWeekStartOnTheNextOfEachDayAndRunAYearEach() {
        // The start is a Sunday with Monday and Thursday chosen. The result lists all 52 Mondays
        // first, from the next day, then all 52 Thursdays, from four days later, so the copies are
        // grouped by weekday rather than sorted by date.
        val sunday = LocalDate.of(2030, 3, 10)
        val swim = event(sunday, 3, first = DayOfWeek.MONDAY, second = DayOfWeek.THURSDAY)
        val copies = EventEntity.getRecurringEventsFrom(swim)
        assertEquals((0L until 52).map { LocalDate.of(2030, 3, 11).plusWeeks(it) } +
            (0L until 52).map { LocalDate.of(2030, 3, 14).plusWeeks(it) }, copies.starts())
        assertOneDayCopiesOfOneSeries(swim, copies)

        // When the start is itself a chosen weekday it is the first copy, and index 52 is the
        // first Friday, confirming 52 copies per weekday.
        val fromMonday = EventEntity.getRecurringEventsFrom(event(LocalDate.of(2030, 3, 11), 3, first = DayOfWeek.MONDAY, second = DayOfWeek.FRIDAY))
        assertEquals(LocalDate.of(2030, 3, 11), fromMonday.first().start_date)
        assertEquals(LocalDate.of(2030, 3, 15), fromMonday[52].start_date)
    }

    @Test
    fun monthlyAndYearlyKeepTheirDayWhereTheMonthHasIt() {
        // Monthly from the 31st gives 36 copies. A shorter month clamps to its last day, the 28th
        // in February, and the next month is back on the 31st, so each copy is counted from the
        // start, not from the copy before it.
        val monthly = event(LocalDate.of(2030, 1, 31), 5)
        val months = EventEntity.getRecurringEventsFrom(monthly)
        assertEquals(36, months.size)
        assertEquals(listOf(LocalDate.of(2030, 1, 31), LocalDate.of(2030, 2, 28), LocalDate.of(2030, 3, 31)), months.starts().take(3))
        assertEquals(LocalDate.of(2032, 12, 31), months.last().start_date)
        assertOneDayCopiesOfOneSeries(monthly, months)

        // Yearly from a leap day gives 10 copies: non-leap years fall back to the 28th, and the
        // leap year four years on has the 29th again.
        val yearly = event(LocalDate.of(2028, 2, 29), 6)
        val years = EventEntity.getRecurringEventsFrom(yearly)
        assertEquals(10, years.size)
        assertEquals(LocalDate.of(2029, 2, 28), years[1].start_date)
        assertEquals(LocalDate.of(2032, 2, 29), years[4].start_date)
        assertEquals(LocalDate.of(2037, 2, 28), years.last().start_date)
        assertOneDayCopiesOfOneSeries(yearly, years)
    }
}
