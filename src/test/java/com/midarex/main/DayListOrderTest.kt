/*
 * Plain JUnit check, with no Robolectric runner, of EventEntity's time comparator. An event
 * without a date sorts before dated ones, and dated events sort by day first, then by time.
 */
package com.midarex.main

import com.midarex.database.EventEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** The order of the main screen's event list, which MainActivity.updateEventsList sorts with EventEntity.getEventTimeComparator. */
class DayListOrderTest {

    /**
     * Start and end are the same date, and that date may be null.
     */
    private fun event(title: String, date: LocalDate?, time: LocalTime) =
        EventEntity.getUserManualEventFrom(title, date, date, time, null, 0, null, null)

    @Test
    fun earlierDaysThenEarlierTimesAndAnEventWithoutADateFirst() {
        val early = event("Early", LocalDate.of(2030, 3, 10), LocalTime.of(9, 0))
        val late = event("Late", LocalDate.of(2030, 3, 10), LocalTime.of(18, 0))
        val nextDay = event("Next day", LocalDate.of(2030, 3, 11), LocalTime.of(7, 0))
        val undated = event("Undated", null, LocalTime.of(12, 0))
        val comparator = EventEntity.getEventTimeComparator()

        // Both directions are checked, so the undated event sorts first whichever side of the
        // comparison it is on.
        assertTrue(comparator.compare(early, undated) > 0 && comparator.compare(undated, early) < 0)
        // The input is deliberately out of order, so only the comparator produces the expected
        // sequence.
        assertEquals(listOf("Undated", "Early", "Late", "Next day"),
            listOf(nextDay, late, undated, early).sortedWith(comparator).map { it.title })
    }
}
