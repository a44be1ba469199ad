package com.midarex.web

/** One holiday as the events API sends it; dates are yyyy-MM-dd. */
data class EventGsonModel(
    val id: Long?,
    val title: String?,
    val start_date: String?,
    val end_date: String?
)
