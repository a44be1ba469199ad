// Stand-in for the kizitonwose calendar view 0.3.x (not served here): the date helper its callers use.
package com.kizitonwose.calendarview.utils

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)
