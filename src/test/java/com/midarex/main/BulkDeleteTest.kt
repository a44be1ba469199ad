/*
 * Checks bulk delete from the month screen's menu. The item appears only once user events exist.
 * The options dialog offers each year that has user events, and confirming a year removes that
 * year's user events while holidays stay.
 */
package com.midarex.main

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.midarex.AppHost
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.dialog.BulkDeleteConfirmDialog
import com.midarex.dialog.BulkDeleteOptionsDialog
import com.midarex.dialog.BulkDeleteResultDialog
import com.midarex.list.MainScreen.userEvent
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class BulkDeleteTest {

    @Test
    fun theChosenYearsOwnEventsGoAndHolidaysStay() {
        val app = AppHost.startOnboarded()
        val screen = MonthScreen(app)
        // With no events stored, the bulk delete item is hidden.
        assertEquals(false, screen.isMenuVisible(R.id.actionBulkDelete))
        screen.dao.insertAll(listOf(
            userEvent("New Year's Eve 2030", LocalDate.of(2030, 12, 31)),
            userEvent("First", LocalDate.of(2031, 1, 1)),
            userEvent("Middle", LocalDate.of(2031, 6, 15)),
            userEvent("Last", LocalDate.of(2031, 12, 31)),
            userEvent("Next year", LocalDate.of(2032, 1, 1))
        ))
        // Holidays are made with getHolidayEventFrom. The 2033 holiday is the only event in that
        // year, and 2033 is not offered, so holidays do not add a year to the list.
        screen.dao.insert(EventEntity.getHolidayEventFrom(9005, "Labour Day", LocalDate.of(2031, 5, 1), LocalDate.of(2031, 5, 1)))
        screen.dao.insert(EventEntity.getHolidayEventFrom(9006, "Holiday only", LocalDate.of(2033, 5, 1), LocalDate.of(2033, 5, 1)))
        waitUntil { screen.isMenuVisible(R.id.actionBulkDelete) }

        screen.menu(R.id.actionBulkDelete)
        waitUntil { screen.isShown<BulkDeleteOptionsDialog>() }
        val options = screen.dialog<BulkDeleteOptionsDialog>()
        val group = options.dialog!!.findViewById<RadioGroup>(R.id.radioBulkDeleteScope)
        // Each radio button's tag holds its year. The expected order is 2030, 2031, 2032.
        val years = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).tag }
        assertEquals(listOf(2030, 2031, 2032), years)
        // The second button is 2031.
        group.check(group.getChildAt(1).id)
        options.dialog!!.findViewById<View>(R.id.btnOk).performClick()

        val confirm = screen.dialog<BulkDeleteConfirmDialog>().dialog!!
        assertEquals(app.getString(R.string.bulk_delete_year_events, 2031), confirm.findViewById<TextView>(R.id.tvYearLabel).text.toString())
        confirm.findViewById<View>(R.id.btnOk).performClick()

        waitUntil { screen.isShown<BulkDeleteResultDialog>() }
        val result = screen.dialog<BulkDeleteResultDialog>()
        // 2031 held First, Middle and Last, so the count is 3. The events on 31 Dec 2030 and 1 Jan
        // 2032, just outside the year, stay.
        assertEquals(app.getString(R.string.bulk_delete_events_deleted, 3),
            result.dialog!!.findViewById<TextView>(R.id.tvDeletedCount).text.toString())
        assertEquals(listOf("New Year's Eve 2030", "Next year"), screen.dao.getAllUserEvents().map { it.title!! }.sorted())
        // Both holidays remain, including Labour Day, which falls inside the deleted year.
        assertEquals(listOf("Holiday only", "Labour Day"), screen.dao.getAllAdminEvents().map { it.title!! }.sorted())
    }
}
