package com.midarex.util

import android.content.Intent
import android.provider.CalendarContract
import android.provider.Settings
import org.threeten.bp.DayOfWeek
import java.util.Locale

object Constants {

    /** The device's locale: its country picks the holidays and the date formats. */
    @get:JvmName("currentCountryLocale")
    val currentCountry: Locale
        get() = Locale.getDefault()

    fun getCurrentCountry(): Locale = currentCountry

    /** First day of the week until the user picks another. */
    val WEEKDAY_START: DayOfWeek = DayOfWeek.MONDAY

    /** Screens where the user can exempt the app from battery optimization, tried in order. */
    val POWERMANAGER_INTENTS: List<Intent> = listOf(
        Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
    )

    /** Calendars: 0 id, 1 account name, 2 display name, 3 owner account. */
    val CALENDAR_PROJECTION: Array<String> = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
        CalendarContract.Calendars.OWNER_ACCOUNT
    )

    /** Events: 0 id, 1 title, 2 start, 3 end, 4 all day, 5 has alarm, 6 recurrence rule. */
    val EVENT_PROJECTION: Array<String> = arrayOf(
        CalendarContract.Events._ID,
        CalendarContract.Events.TITLE,
        CalendarContract.Events.DTSTART,
        CalendarContract.Events.DTEND,
        CalendarContract.Events.ALL_DAY,
        CalendarContract.Events.HAS_ALARM,
        CalendarContract.Events.RRULE
    )
}
