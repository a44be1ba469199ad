/*
 * Drives the edit-events screen end to end. Events are inserted straight into the DAO and the list
 * is read back from the RecyclerView's rows. The MainScreen helpers launch the app, reach menus
 * and dialogs, and wait on conditions, because list updates arrive asynchronously after database
 * changes. The first test walks the menu, month filter, delete and edit paths and ends by checking
 * the database. The second checks that row buttons map to the right event whether or not an ad row
 * is in the list.
 */
package com.midarex.list

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.midarex.AppHost
import com.midarex.R
import com.midarex.activity.EventsActivity
import com.midarex.dialog.ConfirmEditEventDialog
import com.midarex.dialog.DeleteEventDialog
import com.midarex.dialog.EditEventDialog
import com.midarex.dialog.MonthPickerDialog
import com.midarex.list.MainScreen.dao
import com.midarex.list.MainScreen.dialog
import com.midarex.list.MainScreen.menu
import com.midarex.list.MainScreen.rows
import com.midarex.list.MainScreen.userEvent
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class EditEventsScreenTest {

    @Test
    fun editEventsMenuListsTheEventsFiltersByMonthAndEditsAndDeletesThem() {
        val app = AppHost.startOnboarded()
        // Lets the shadow alarm manager report that exact alarms may be scheduled for the events
        // added below.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val main = MainScreen.launch(app).get()
        val editItem = menu(main).findItem(R.id.actionEdit)
        assertFalse("hidden while there are no user events", editItem.isVisible)

        // The events go straight into the database, so the Edit item appears only once the main
        // screen has observed the change; waitUntil waits for that.
        dao(app).insertAll(listOf(
            userEvent("Dentist", LocalDate.of(2030, 3, 10)),
            userEvent("Gym", LocalDate.of(2030, 3, 31)),
            userEvent("Trip", LocalDate.of(2030, 4, 1))))
        waitUntil { editItem.isVisible }
        menu(main).performIdentifierAction(R.id.actionEdit, 0)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(EventsActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(EventsActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.listEvents)
        // Titles are shown after a prefix ending in ": ", which is cut off before comparing.
        fun shown() = rows(list).map { it.findViewById<TextView>(R.id.eventTitle).text.toString().substringAfter(": ") }
        waitUntil { shown() == listOf("Dentist", "Gym", "Trip") }

        // Month filter: March 2030 takes its last day and leaves out April 1
        menu(screen).performIdentifierAction(R.id.actionSearch, 0)
        val picker = dialog(screen, MonthPickerDialog::class.java).dialog as AlertDialog
        // Picks the month by setting both pickers and confirming. The result keeps the month's
        // last day and leaves out the next month's first day.
        picker.findViewById<NumberPicker>(R.id.npMonth)!!.value = 3
        picker.findViewById<NumberPicker>(R.id.npYear)!!.value = 2030
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { shown() == listOf("Dentist", "Gym") }

        // Deletes the second row, Gym, once the delete dialog is confirmed.
        rows(list)[1].findViewById<View>(R.id.btnDelete).performClick()
        dialog(screen, DeleteEventDialog::class.java).dialog!!.findViewById<View>(R.id.btnOk).performClick()
        waitUntil { shown() == listOf("Dentist") }

        // Editing asks for confirmation first; the edit dialog opens only after the positive
        // button is pressed.
        rows(list)[0].findViewById<View>(R.id.btnEdit).performClick()
        (dialog(screen, ConfirmEditEventDialog::class.java).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val edit = dialog(screen, EditEventDialog::class.java).requireView()
        edit.findViewById<EditText>(R.id.etEventName).setText("Dentist, bring X-rays")
        edit.findViewById<View>(R.id.btnOK).performClick()
        waitUntil { shown() == listOf("Dentist, bring X-rays") }

        // The filter only hides rows. Trip is still stored, Gym is gone, and the renamed event
        // keeps its date.
        assertEquals(listOf("Dentist, bring X-rays" to LocalDate.of(2030, 3, 10), "Trip" to LocalDate.of(2030, 4, 1)),
            dao(app).getAllAsList().map { it.title to it.start_date })
    }

    /**
     * After the 15 new-user days an ad row follows the fifth event (the host's unknown install time counts as old);
     * within them the list has none. Either way a row's delete button reaches its own event.
     */
    @Test
    fun rowButtonsReachTheirOwnEventWithAndWithoutTheAdRow() {
        val app = AppHost.startOnboarded()
        dao(app).insertAll((1..6).map { userEvent("Day $it", LocalDate.of(2030, 3, it)) })
        // Opens a new screen, waits for the expected row count, and deletes the last row. It
        // returns the stored titles once their count drops.
        fun deleteLastRow(rowCount: Int): List<String?> {
            val screen = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.listEvents)
            waitUntil { rows(list).size == rowCount }
            val before = dao(app).getAllAsList().size
            rows(list).last().findViewById<View>(R.id.btnDelete).performClick()
            dialog(screen, DeleteEventDialog::class.java).dialog!!.findViewById<View>(R.id.btnOk).performClick()
            waitUntil { dao(app).getAllAsList().size < before }
            return dao(app).getAllAsList().map { it.title }
        }
        // Six events plus the ad row make 7 rows. The last row is Day 6, so Days 1 to 5 remain.
        assertEquals((1..5).map { "Day $it" }, deleteLastRow(rowCount = 7))

        // An install time of now makes this a new user, so the next screen has no ad row. That
        // gives 5 rows, and deleting the last one removes Day 5.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        assertEquals((1..4).map { "Day $it" }, deleteLastRow(rowCount = 5))
    }
}
