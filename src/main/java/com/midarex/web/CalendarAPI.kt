package com.midarex.web

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths resolve against the Retrofit base URL; callers must execute or enqueue the returned Call.
 */
interface CalendarAPI {
    @GET("ad-mob/app")
    fun sendAdMobRequest(@Query("id") alias:String): Call<AdPrefsGsonModel>

    @GET("events/gba")
    fun sendEventsRequest(@Query("alias") alias:String): Call<List<EventGsonModel>>

    companion object {
        /** Replaces both servers' base URL when set (the system property calendar.api.base, e.g. the
         *  replacement API of stubs/server: http://localhost:8080/api/); unset on a device. */
        val baseUrlOverride: String? get() = System.getProperty("calendar.api.base")
    }
}
