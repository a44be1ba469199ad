/*
 * Pairs a label string with a list of events.
 */
package com.midarex.activity

import com.midarex.database.EventEntity

data class CategorizedEvent(
    val label: String,
    val events: List<EventEntity>
)
