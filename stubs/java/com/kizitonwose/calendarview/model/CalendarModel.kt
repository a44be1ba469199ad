// Stand-in for the kizitonwose calendar view 0.3.x (not served here): the day, its owner and the month page models.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** Which month a cell's day belongs to, seen from the month page that shows it. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

data class CalendarDay(val date: LocalDate, val owner: DayOwner)

/** One month page: its weeks, each of seven days, leading and trailing days owned by the neighbouring months. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)
