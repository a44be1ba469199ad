package com.midarex.main

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.CalendarView
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.EventDAO
import com.midarex.database.EventEntity
import com.midarex.dialog.MonthPickerDialog
import com.midarex.list.MainScreen
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.YearMonth

/** The main screen started from the launcher, seen as its month calendar and the list of the chosen day. */
internal class MonthScreen(val app: Application) {

    val activity: MainActivity = MainScreen.launch(app).get()

    val dao: EventDAO get() = MainScreen.dao(app)

    val monthTitle: String get() = activity.findViewById<TextView>(R.id.top_month_title).text.toString()

    val calendar: CalendarView get() = activity.findViewById(R.id.calendarView)

    /** Picks a menu item of the toolbar as a tap does (items in the overflow menu too). */
    fun menu(id: Int) {
        check(MainScreen.menu(activity).performIdentifierAction(id, 0)) { "menu item not handled" }
        ShadowLooper.idleMainLooper()
    }

    fun isMenuVisible(id: Int): Boolean = MainScreen.menu(activity).findItem(id).isVisible

    /** The dialog shown with its class name as the tag. */
    inline fun <reified T : DialogFragment> dialog(): T = MainScreen.dialog(activity, T::class.java)

    inline fun <reified T : DialogFragment> isShown(): Boolean =
        activity.supportFragmentManager.findFragmentByTag(T::class.java.name) != null

    /** Jumps to a month through the month picker (menu "Go to month"). */
    fun goToMonth(month: Int, year: Int) {
        menu(R.id.actionSearch)
        val picker = dialog<MonthPickerDialog>().dialog as AlertDialog
        picker.findViewById<NumberPicker>(R.id.npMonth)!!.value = month
        picker.findViewById<NumberPicker>(R.id.npYear)!!.value = year
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        MainScreen.waitUntil { calendar.findFirstVisibleMonth()?.yearMonth == YearMonth.of(year, month) }
    }

    /** The cell of the given day of the shown month. */
    fun dayCell(day: Int): View = cells().first {
        val text = it.findViewById<TextView>(R.id.calendarDayText)
        text.visibility == View.VISIBLE && text.text.toString() == day.toString()
    }

    fun cells(): List<View> = (0 until calendar.childCount).flatMap { row ->
        val group = calendar.getChildAt(row) as ViewGroup
        (0 until group.childCount).map { group.getChildAt(it) }
    }

    private fun rows() = MainScreen.rows(activity.findViewById<RecyclerView>(R.id.listEvents))

    private val View.title get() = findViewById<TextView>(R.id.eventTitle).text.toString()

    /** Titles of the rows of the event list. */
    fun listedTitles(): List<String> = rows().map { it.title }

    fun row(title: String): View = rows().first { it.title == title }

    companion object {
        /** A weekly series as the create dialog stores it, 18:00, from [start]. */
        fun weeklySeries(title: String, start: LocalDate): List<EventEntity> = EventEntity.getRecurringEventsFrom(
            EventEntity.getUserManualEventFrom(title, start, start, LocalTime.of(18, 0), null, 2, null, null))
    }
}
