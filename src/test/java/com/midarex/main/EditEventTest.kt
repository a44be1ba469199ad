/*
 * Edits events from a day's list in three ways. It renames one copy of a weekly series, then the
 * whole series, and finally gives a single event a weekly repeat. For a series row,
 * ConfirmEditEventDialog first asks whether to include the series, and then EditEventDialog opens.
 * The last step also checks that saving offers the over-other-apps prompt and that no thread
 * throws an uncaught exception.
 */
package com.midarex.main

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import com.midarex.AppHost
import com.midarex.R
import com.midarex.datastore.AppStore
import com.midarex.dialog.ConfirmEditEventDialog
import com.midarex.dialog.EditEventDialog
import com.midarex.list.MainScreen.userEvent
import com.midarex.list.MainScreen.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class EditEventTest {

    /**
     * A null wholeSeries means a plain event, so there is no confirm step. repeat is a position in
     * the spinner.
     */
    private fun MonthScreen.edit(day: Int, title: String, newTitle: String, wholeSeries: Boolean? = null, repeat: Int? = null) {
        dayCell(day).performClick()
        waitUntil { title in listedTitles() }
        row(title).findViewById<View>(R.id.btnEdit).performClick()
        if (wholeSeries != null) {
            val confirm = dialog<ConfirmEditEventDialog>().dialog as AlertDialog
            if (wholeSeries) confirm.findViewById<CheckBox>(R.id.cbRecurringAsWell)!!.performClick()
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        val edit = dialog<EditEventDialog>().requireView()
        // With the series included, the editor loads the series' first date, 4 March, instead of
        // the tapped day. The helper waits for that before typing.
        if (wholeSeries == true) {
            waitUntil { edit.findViewById<TextView>(R.id.tvStartDate).text.toString() == "4-Mar-2030" }
        }
        edit.findViewById<EditText>(R.id.etEventName).setText(newTitle)
        // Idling lets the spinner's selection listener run before saving.
        repeat?.let { edit.findViewById<AppCompatSpinner>(R.id.spAlarmPeriods).setSelection(it); ShadowLooper.idleMainLooper() }
        edit.findViewById<View>(R.id.btnOK).performClick()
        waitUntil { newTitle in listedTitles() }
    }

    @Test
    fun oneCopyThenTheWholeSeriesThenASingleEventMadeWeekly() {
        val app = AppHost.startOnboarded()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val screen = MonthScreen(app)
        val series = MonthScreen.weeklySeries("Gym", LocalDate.of(2030, 3, 4))
        screen.dao.insertAll(series)
        screen.dao.insert(userEvent("Call", LocalDate.of(2030, 3, 5)))
        screen.goToMonth(3, 2030)

        screen.edit(18, "Gym", "Gym late", wholeSeries = false)
        val afterOne = screen.dao.getAllUserEvents().filter { it.title!!.startsWith("Gym") }
        // Still 52 rows, and only the 18 March copy got the new title.
        assertEquals(52, afterOne.size)
        assertEquals(listOf(LocalDate.of(2030, 3, 18)), afterOne.filter { it.title == "Gym late" }.map { it.start_date })

        screen.edit(25, "Gym", "Pool", wholeSeries = true)
        val pool = screen.dao.getAllUserEvents().filter { it.title != "Call" }
        // The whole series, 52 rows from 4 March, now bears the new title. It shares one repeat id
        // that differs from the original series' id, so the edit stores the series under a new id.
        assertEquals(52, pool.size)
        assertEquals(setOf("Pool"), pool.map { it.title }.toSet())
        assertEquals(LocalDate.of(2030, 3, 4), pool.minOf { it.start_date!! })
        assertEquals(1, pool.map { it.repeat_event_id }.toSet().size)
        assertNotEquals(series[0].repeat_event_id, pool[0].repeat_event_id)

        // The prompt for showing alarms over other apps has not been shown yet: saving offers it, and no thread fails
        // (Android ends the app on an exception that no thread catches)
        runBlocking { AppStore(app).setIsOverAppsPermissionDisplayed(false) }
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects any uncaught exception from any thread. The finally block restores the previous
        // handler, so tests run after this one keep the default.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            screen.edit(5, "Call", "Weekly call", repeat = 2)
            val prompt = app.getString(R.string.over_other_apps_permission)
            // Safe calls turn a missing dialog or message into the text "null", which never
            // matches, so the wait keeps polling.
            waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text.toString() == prompt }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // "all" matches both "Call" and "Weekly call" but none of the Gym or Pool rows.
        val calls = screen.dao.getAllUserEvents().filter { it.title!!.contains("all") }
        // The single Call became 52 weekly copies, and none keeps the old title.
        assertEquals(52, calls.size)
        assertEquals(setOf("Weekly call"), calls.map { it.title }.toSet())
    }
}
