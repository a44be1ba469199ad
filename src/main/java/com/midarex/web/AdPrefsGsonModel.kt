package com.midarex.web

/** The ad settings the ad-mob API sends for a country; the two statuses are ints sent as text. */
data class AdPrefsGsonModel(
    val id: String?,
    val app_id: String?,
    val banner_ad_id: String?,
    val banner_status: String?,
    val inertial_ads_id: String?,
    val inertial_status: String?
)
