package com.midarex.main

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.CalendarView
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.database.EventDAO
import com.midarex.dialog.MonthPickerDialog
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.YearMonth

/** The main screen as a user sees it: started from the launcher, driven through its menu, calendar and list. */
class MainScreen(val app: Application) {

    val dao: EventDAO get() = DBHelper.getInstance(app)!!.db!!.eventDAO()

    val activity: MainActivity = Robolectric.buildActivity(
        MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
    ).setup().get()

    init {
        ShadowLooper.idleMainLooper()
    }

    val monthTitle: String get() = activity.findViewById<TextView>(R.id.top_month_title).text.toString()

    val calendar: CalendarView get() = activity.findViewById(R.id.calendarView)

    val list: RecyclerView get() = activity.findViewById(R.id.listEvents)

    /** Picks a menu item of the toolbar as a tap does (items in the overflow menu too). */
    fun menu(id: Int) {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        check(menu.performIdentifierAction(id, 0)) { "menu item not handled" }
        ShadowLooper.idleMainLooper()
    }

    fun isMenuVisible(id: Int): Boolean = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id).isVisible

    inline fun <reified T : DialogFragment> dialog(): T? {
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag(T::class.java.name) as T?
    }

    /** Jumps to a month through the month picker (menu "Go to month"), as the user does. */
    fun goToMonth(month: Int, year: Int) {
        menu(R.id.actionSearch)
        val picker = dialog<MonthPickerDialog>()!!.dialog as AlertDialog
        picker.findViewById<NumberPicker>(R.id.npMonth)!!.value = month
        picker.findViewById<NumberPicker>(R.id.npYear)!!.value = year
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("$month/$year shown") { calendar.findFirstVisibleMonth()?.yearMonth == YearMonth.of(year, month) }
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

    /** Titles of the rows of the event list. */
    fun listedTitles(): List<String> {
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.eventTitle).text.toString() }
    }

    fun row(title: String): View {
        listedTitles()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.eventTitle).text.toString() == title }
    }

    companion object {
        /** Lays a list out tall enough for all its rows to be made. */
        fun layOut(view: View) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 4000)
        }

        /** Runs the main looper until the condition holds; the app's own threads and Room work in between. */
        fun waitFor(what: String, condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (true) {
                ShadowLooper.idleMainLooper()
                if (condition()) return
                if (System.currentTimeMillis() > deadline) fail("timed out waiting for: $what")
                Thread.sleep(20)
            }
        }
    }
}
