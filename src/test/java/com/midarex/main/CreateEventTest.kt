/*
 * Creates events through the add dialog on the month screen. A blank name is refused with a toast
 * and the dialog stays open, while a named event is stored on the selected day. Choosing a repeat
 * opens a weekday selector, and one entry then becomes a whole stored series. The list and the DAO
 * are both checked after each save.
 */
package com.midarex.main

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import com.midarex.AppHost
import com.midarex.R
import com.midarex.dialog.BiWeeklySelectorDialog
import com.midarex.dialog.CreateEventDialog
import com.midarex.list.MainScreen
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class CreateEventTest {

    @Test
    fun singleAndBiWeeklyEventsAreStoredAndListedAndAnEmptyNameIsRefused() {
        val app = AppHost.startOnboarded()
        // Makes exact alarms report as allowed for this test's run.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val screen = MonthScreen(app)
        screen.goToMonth(3, 2030)
        // Selects 10 March 2030, the date the first new event takes.
        screen.dayCell(10).performClick()

        screen.menu(R.id.actionAdd)
        var dialog = screen.dialog<CreateEventDialog>()
        dialog.requireView().findViewById<View>(R.id.btnOK).performClick()
        assertEquals(app.getString(R.string.event_name_empty), ShadowToast.getTextOfLatestToast())
        // The dialog is still attached after the refusal, so the name can be typed into the same
        // instance.
        assertTrue(dialog.isAdded)
        dialog.requireView().findViewById<EditText>(R.id.etEventName).setText("Dentist")
        dialog.requireView().findViewById<View>(R.id.btnOK).performClick()
        waitUntil { screen.listedTitles() == listOf("Dentist") }
        val single = screen.dao.getAllUserEvents().single()
        assertEquals(LocalDate.of(2030, 3, 10), single.start_date)
        // A one-off event carries no repeat id.
        assertEquals(null, single.repeat_event_id)

        screen.menu(R.id.actionAdd)
        dialog = screen.dialog<CreateEventDialog>()
        dialog.requireView().findViewById<EditText>(R.id.etEventName).setText("Swim")
        // Spinner position 3 opens BiWeeklySelectorDialog. Idling lets the selection listener run.
        dialog.requireView().findViewById<AppCompatSpinner>(R.id.spAlarmPeriods).setSelection(3)
        ShadowLooper.idleMainLooper()
        val selector = screen.dialog<BiWeeklySelectorDialog>()
        // The selector's rows go through the same phone-sized layout as the main list. Index 0 is
        // Monday and index 3 is Thursday.
        val days = MainScreen.rows(selector.requireView().findViewById<RecyclerView>(R.id.recycler_view))
        days[0].findViewById<CheckBox>(R.id.chekedTV).performClick() // Monday
        days[3].findViewById<CheckBox>(R.id.chekedTV).performClick() // Thursday
        selector.requireView().findViewById<View>(R.id.btnOK).performClick()
        dialog.requireView().findViewById<View>(R.id.btnOK).performClick()

        // 104 is two weekdays times 52 weeks. The wait is needed because the copies are written
        // off the main thread.
        waitUntil { screen.dao.getAllUserEvents().count { it.title == "Swim" } == 104 }
        val swims = screen.dao.getAllUserEvents().filter { it.title == "Swim" }
        assertEquals(setOf(DayOfWeek.MONDAY, DayOfWeek.THURSDAY), swims.map { it.start_date!!.dayOfWeek }.toSet())
        // Every copy shares one repeat_event_id.
        assertEquals(1, swims.map { it.repeat_event_id }.toSet().size)
        // 14 March 2030 is a Thursday, so one of the copies is listed there.
        screen.dayCell(14).performClick()
        waitUntil { screen.listedTitles() == listOf("Swim") }
    }
}
