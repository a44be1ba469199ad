/*
 * Deletes events from a day's list through each row's delete button and DeleteEventDialog. It
 * removes one copy of a weekly series, then the rest by ticking the series box, then a holiday.
 * The holiday is kept in the table and flagged as deleted rather than removed.
 */
package com.midarex.main

import android.view.View
import android.widget.CheckBox
import com.midarex.AppHost
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.dialog.DeleteEventDialog
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class DeleteEventTest {

    /**
     * Selects the day, waits for the row and opens its delete dialog. It ticks the series box only
     * when asked, confirms, and waits until the title leaves the list.
     */
    private fun MonthScreen.delete(day: Int, title: String, wholeSeries: Boolean) {
        dayCell(day).performClick()
        waitUntil { title in listedTitles() }
        row(title).findViewById<View>(R.id.btnDelete).performClick()
        val dialog = dialog<DeleteEventDialog>().dialog!!
        if (wholeSeries) dialog.findViewById<CheckBox>(R.id.cbRecurringAsWell).performClick()
        dialog.findViewById<View>(R.id.btnOk).performClick()
        waitUntil { title !in listedTitles() }
    }

    @Test
    fun oneCopyTheWholeSeriesAndAHolidayHidden() {
        val app = AppHost.startOnboarded()
        val screen = MonthScreen(app)
        // The weekly series starts on Monday 4 March 2030. It holds 52 copies, as the count after
        // one deletion shows.
        screen.dao.insertAll(MonthScreen.weeklySeries("Gym", LocalDate.of(2030, 3, 4)))
        val holiday = LocalDate.of(2030, 3, 17)
        screen.dao.insert(EventEntity.getHolidayEventFrom(77, "St Patrick's Day", holiday, holiday))
        screen.goToMonth(3, 2030)

        screen.delete(11, "Gym", wholeSeries = false)
        val left = screen.dao.getAllUserEvents()
        // 52 copies minus the one on 11 March leaves 51.
        assertEquals(51, left.size)
        assertTrue(left.none { it.start_date == LocalDate.of(2030, 3, 11) })

        screen.delete(18, "Gym", wholeSeries = true)
        assertEquals(0, screen.dao.getAllUserEvents().size)
        // Checks the list for another date too, not just the DAO, so the series is gone from the
        // screen as well.
        assertTrue("other days of the series gone", "Gym" !in screen.run { dayCell(25).performClick(); listedTitles() })

        screen.delete(17, "St Patrick's Day", wholeSeries = false)
        val kept = screen.dao.getAllAdminEvents().single()
        assertEquals(77L, kept.event_id)
        // The holiday with id 77 is still stored but has is_deleted set.
        assertTrue(kept.is_deleted)
    }
}
