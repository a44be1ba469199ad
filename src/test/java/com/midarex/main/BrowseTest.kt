/*
 * Walks through the month calendar. It jumps to a month and sees the event dot on a day with an
 * event, then toggles week numbers from the menu. It picks days to filter the list, moves between
 * months with the arrows and a swipe, and taps the title to return to today. Every step after a
 * change waits on the UI, because loads finish off the main thread.
 */
package com.midarex.main

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.midarex.AppHost
import com.midarex.R
import com.midarex.list.MainScreen.userEvent
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    @Test
    fun monthPickerArrowsSwipeDayTapTodayAndWeekNumbers() {
        val app = AppHost.startOnboarded()
        val screen = MonthScreen(app)
        screen.dao.insert(userEvent("Dentist", LocalDate.of(2030, 3, 10)))

        screen.goToMonth(3, 2030)
        assertEquals("March 2030", screen.monthTitle)
        // The dot on the 10th becomes visible only after the stored event has loaded.
        waitUntil { screen.dayCell(10).findViewById<View>(R.id.calendarDayEventDot).visibility == View.VISIBLE }

        screen.menu(R.id.actionShowWeekNumber)
        // Collects only the visible week labels across all cells, in cell order.
        val weekNumbers = { screen.cells().map { it.findViewById<TextView>(R.id.calendarWeekText) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() } }
        // 4 March 2030 is a Monday in ISO week 10, so the labels run 10 to 13.
        assertEquals(listOf("10", "11", "12", "13"), weekNumbers()) // on the Mondays 4th to 25th
        // A second tap on the same item hides the labels again.
        screen.menu(R.id.actionShowWeekNumber)
        assertEquals(emptyList<String>(), weekNumbers())

        screen.dayCell(10).performClick()
        // Picking the 10th limits the list to that day's single event. The 11th has none, so the
        // list empties.
        waitUntil { screen.listedTitles() == listOf("Dentist") }
        screen.dayCell(11).performClick()
        waitUntil { screen.listedTitles().isEmpty() }

        screen.activity.findViewById<View>(R.id.right_arrow).performClick()
        waitUntil { screen.monthTitle == "April 2030" }
        // A right-to-left drag moves forward one month, from April to May.
        swipe(screen, fromX = 900f, toX = 100f)
        waitUntil { screen.monthTitle == "May 2030" }
        screen.activity.findViewById<View>(R.id.left_arrow).performClick()
        waitUntil { screen.monthTitle == "April 2030" }

        screen.activity.findViewById<View>(R.id.top_month_title).performClick()
        // Tapping the title returns the calendar to the current month and makes today the selected
        // date.
        waitUntil { screen.calendar.findFirstVisibleMonth()?.yearMonth == YearMonth.now() }
        assertTrue(screen.monthTitle.endsWith(YearMonth.now().year.toString()))
        assertEquals(LocalDate.now(), screen.activity.mSelectedDate)
    }

    /**
     * Sends down, one move halfway and up, 10 ms apart at a fixed y. It then idles so the
     * resulting scroll callbacks run.
     */
    private fun swipe(screen: MonthScreen, fromX: Float, toX: Float) {
        val down = SystemClock.uptimeMillis()
        val view = screen.calendar
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, 300f, 0))
        ShadowLooper.idleMainLooper()
    }
}
