package com.midarex.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.midarex.util.ReminderDate
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

/**
 * Column converters of the EVENT table. Dates are epoch milliseconds of UTC midnight (the year
 * query divides by 1000 for 'unixepoch'); times are fixed-width "HH:mm:ss" text, so they sort and
 * compare as text in clock order; days are DayOfWeek names; reminders are one Gson JSON list.
 */
class DBConverters {
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
    private val gson = Gson()

    fun timestampFromLocalDate(date: LocalDate?): Long? =
        date?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()

    fun localDateFromTimestamp(timestamp: Long?): LocalDate? =
        timestamp?.let { LocalDate.ofEpochDay(Math.floorDiv(it, 86_400_000L)) }

    fun timestampFromLocalTime(time: LocalTime?): String? = time?.format(timeFormatter)

    fun localTimeFromTimestamp(text: String?): LocalTime? =
        if (text.isNullOrEmpty()) null else LocalTime.parse(text, timeFormatter)

    fun dayNameFromDayOfWeek(day: DayOfWeek?): String? = day?.name

    fun dayFromDayOfWeek(name: String?): DayOfWeek? =
        if (name.isNullOrEmpty()) null else DayOfWeek.valueOf(name)

    fun fromReminderDateList(reminders: List<ReminderDate>?): String = gson.toJson(reminders ?: emptyList<ReminderDate>())

    fun toReminderDateList(json: String?): List<ReminderDate> {
        if (json.isNullOrEmpty()) return emptyList()
        return gson.fromJson(json, object : TypeToken<List<ReminderDate>>() {}.type) ?: emptyList()
    }
}
