/*
 * Holds the views of one calendar day cell. They are looked up once when the cell is created so
 * that CustomizedDayBinder.bind can reuse them. Each view is nullable, and the binder skips any
 * that are missing.
 */
package com.midarex.calendar

import android.view.View
import android.widget.TextView

import com.midarex.R
import com.kizitonwose.calendarview.ui.ViewContainer

class DayViewContainer(view: View) : ViewContainer(view) {
    val textDay: TextView? = view.findViewById(R.id.calendarDayText)
    val textWeekNumber: TextView? = view.findViewById(R.id.calendarWeekText)
    val bg: View? = view.findViewById(R.id.calendarDayBackground)
    val eventDot: View? = view.findViewById(R.id.calendarDayEventDot)
    val eventAlarmedDot: View? = view.findViewById(R.id.calendarDayAlarmedEventDot)
    val holidayBg: View? = view.findViewById(R.id.calendarDayHolidayBackground)
}
