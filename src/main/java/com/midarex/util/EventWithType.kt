package com.midarex.util

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * One row of the upcoming-events list: an event (viewType 0), the no-event placeholder (1) or a
 * day header (2).
 */
data class EventWithType(
    val iconString: String = "",
    val title: String? = null,
    val event_time: LocalTime? = null,
    val alarm_time: LocalTime? = null,
    val is_user_event: Boolean = false,
    val originalDate: LocalDate? = null,
    val viewType: Int = 0
)
