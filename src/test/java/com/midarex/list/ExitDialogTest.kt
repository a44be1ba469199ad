/*
 * Checks the dialog shown when leaving the main screen. A back press opens ExitDialog, which lists
 * today's and tomorrow's events, and its yes button finishes the activity. The second test shows
 * the dialog on a bare host to check which stored events count as today and tomorrow, and how the
 * arrows page through them. Events load off the main thread, so each test first waits for the
 * expected title.
 */
package com.midarex.list

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.midarex.AppHost
import com.midarex.R
import com.midarex.dialog.ExitDialog
import com.midarex.list.MainScreen.dao
import com.midarex.list.MainScreen.dialog
import com.midarex.list.MainScreen.userEvent
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ExitDialogTest {

    /**
     * Reads the TextView with the given id as a plain String; the view must exist in the tree.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun backShowsTodaysAndTomorrowsEventsAndYesLeavesTheApp() {
        val app = AppHost.startOnboarded()
        val today = LocalDate.now()
        dao(app).insert(userEvent("Dentist", today))
        val main = MainScreen.launch(app).get()

        // A full back press, down then up, sent through the activity's key dispatch as a hardware
        // key would be.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        val exit = dialog(main, ExitDialog::class.java).requireView()
        // Day, month and the calendar year's last two digits (not the week-based year's)
        val date = today.format(DateTimeFormatter.ofPattern("d-MMM-yy", Locale.getDefault()))
        // The expected entry is the short date, the time, a line separator and the title. For 5
        // March 2030 under an English locale, the first line reads "5-Mar-30 09:30".
        waitUntil { exit.text(R.id.today_event_title) == "$date 09:30${System.lineSeparator()}Dentist" }
        // With nothing stored for tomorrow, the tomorrow slot shows the no_events string.
        assertEquals(main.getString(R.string.no_events), exit.text(R.id.tomorrow_event_title))
        // The activity must still be running after the dialog opens; only the yes button ends it.
        assertFalse(main.isFinishing)

        exit.findViewById<View>(R.id.btnYes).performClick()
        assertTrue(main.isFinishing)
    }

    /** Today's and tomorrow's rows come by start date; the arrows step through a day's events and stop at its ends. */
    @Test
    fun dialogKeepsTodaysAndTomorrowsEventsApartAndStepsThroughThem() {
        val app = AppHost.startOnboarded()
        val today = LocalDate.now()
        // Yesterday's and the day-after-tomorrow's events must be left out. Today has two events,
        // Dentist at 09:30 and Gym at 18:00, and tomorrow has one.
        dao(app).insertAll(listOf(
            userEvent("Yesterday", today.minusDays(1)),
            userEvent("Dentist", today), userEvent("Gym", today).apply { event_time = LocalTime.of(18, 0) },
            userEvent("Cinema", today.plusDays(1)),
            userEvent("In two days", today.plusDays(2))))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The listener does nothing. The tag is the class name because that is what
        // MainScreen.dialog looks up.
        ExitDialog.getInstance(object : ExitDialog.ExitDialogListener { override fun onDismiss() {} })
            .show(host.supportFragmentManager, ExitDialog::class.java.name)
        val exit = dialog(host, ExitDialog::class.java).requireView()
        // Keeps only the text after the last line separator, dropping the date and time line.
        fun title(id: Int) = exit.text(id).substringAfterLast(System.lineSeparator())
        waitUntil { title(R.id.today_event_title) == "Dentist" }
        assertEquals("Cinema", title(R.id.tomorrow_event_title))
        // Tomorrow holds a single event, so its right arrow is hidden.
        assertEquals(View.INVISIBLE, exit.findViewById<View>(R.id.tomorrow_right_arrow).visibility)

        // Left from the first event stays on Dentist. Right moves on to Gym, and right again stays
        // on Gym because it is the last event.
        exit.findViewById<View>(R.id.today_left_arrow).performClick()
        assertEquals("Dentist", title(R.id.today_event_title))
        exit.findViewById<View>(R.id.today_right_arrow).performClick()
        assertEquals("Gym", title(R.id.today_event_title))
        exit.findViewById<View>(R.id.today_right_arrow).performClick()
        assertEquals("Gym", title(R.id.today_event_title))
    }
}
