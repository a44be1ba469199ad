/*
 * Moves the calendar to the current month, waits 300 ms, then selects today's date.
 */
package com.midarex

import kotlinx.coroutines.delay
import org.threeten.bp.LocalDate

suspend fun MainActivity.jumpToToday() {
    val today = LocalDate.now()
    jumpToMonth(today.monthValue, today.year)
    delay(300)
    selectDate(today)
}
