// Stand-in for the kizitonwose calendar view 0.3.x (not served here): the caller's day-cell holder and binder.
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay

/** Holds one inflated day cell. */
open class ViewContainer(val view: View)

/** Makes a holder for each inflated day cell, then fills it for the day it shows. */
interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}
