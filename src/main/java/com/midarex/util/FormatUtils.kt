/*
 * Formats text, pixel sizes, times and event dates for display. Date patterns and month names
 * depend on Constants.currentCountry and switch only for the country code "ru". Times use the
 * pattern from CustomizationHelper.getTimeFormat. Both event-text builders share the same
 * start-end date range logic and append a time through getFormattedTime. They differ in which
 * event kinds get a time and in whether an italic HTML days-left note follows.
 */
package com.midarex.util

import android.content.Context
import android.content.res.Resources
import com.midarex.R
import com.midarex.database.EventEntity
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.Month
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.ChronoUnit

class FormatUtils {
    companion object {
        /**
         * Upper-cases only the first character with the default locale and leaves the rest
         * unchanged, so "monday" becomes "Monday". An empty string comes back as it is.
         */
        fun firstLetterUpperCase(text: String): String {
            var result = text
            if (result.isNotEmpty()) {
                val firstLetter = result.substring(0, 1)
                result = if (result.length > 1) firstLetter.uppercase(
                    Locale.getDefault()
                ) + result.substring(1, result.length) else firstLetter.uppercase(
                    Locale.getDefault()
                )
            }
            return result
        }

        /**
         * Uses the system-wide display density rather than a passed context, and the result is
         * truncated: 10 dp at density 2.75 gives 27.5, returned as 27.
         */
        fun dpToPx(dp: Int): Int {
            val density = Resources.getSystem().displayMetrics.density
            return (dp * density).toInt()
        }

        /**
         * Inverse of dpToPx, also truncated, so a round trip can lose a unit: 27 px at density
         * 2.75 gives about 9.8, returned as 9.
         */
        fun pxToDp(px: Int): Int {
            val density = Resources.getSystem().displayMetrics.density
            return (px / density).toInt()
        }

        /**
         * A null time yields an empty string. The context only goes to CustomizationHelper to
         * choose the pattern.
         */
        fun getFormattedTime(time: LocalTime?, context: Context?): String {
            val timePattern = CustomizationHelper.getTimeFormat(context)
            return time?.format(DateTimeFormatter.ofPattern(timePattern)) ?: ""
        }

        /**
         * Yields day, a dot, the full month name and the year. Only the "ru" country code adds the
         * comma before the year.
         */
        fun getToolbarDateFormatPattern(): String {
            return if (Constants.currentCountry.country.equals("ru", ignoreCase = true)) { //in RU a comma goes before the year
                "d. MMMM, yyyy"
            } else {
                "d. MMMM yyyy"
            }
        }

        /**
         * Property form of getToolbarDateFormatPattern, recomputed on each read so it follows
         * changes to Constants.currentCountry. The JvmName stops its JVM getter from clashing with
         * the function of the same JVM signature.
         */
        val toolbarDateFormatPattern: String
            @JvmName("toolbarDateFormatPatternProperty") get() = getToolbarDateFormatPattern()

        /**
         * Weekday, day and month with no year, returned for every country.
         */
        fun getWidgetDateFormatPattern(): String {
            return if (Constants.currentCountry.country.equals(
                    "ru",
                    ignoreCase = true
                )
            ) {
                "EEEE d. MMMM"
            } else {
                "EEEE d. MMMM"
            }
        }

        /**
         * Same shape as the toolbar pattern with the full weekday name in front.
         */
        fun getAlarmDateFormatPattern(): String {
            return if (Constants.currentCountry.country.equals("ru", ignoreCase = true)) { //in RU a comma goes before the year
                "EEEE d. MMMM, yyyy"
            } else {
                "EEEE d. MMMM yyyy"
            }
        }

        /**
         * Property form of getAlarmDateFormatPattern; the JvmName avoids the same getter clash as
         * toolbarDateFormatPattern.
         */
        val alarmDateFormatPattern: String
            @JvmName("alarmDateFormatPatternProperty") get() = getAlarmDateFormatPattern()

        /**
         * For "ru" the names come from the fixed table in getCorrectRuMonthName. Other countries
         * get the library's full display name in the Constants.currentCountry locale.
         */
        fun getMonthName(month: Month): String {
            return if (Constants.currentCountry.country.equals("ru", ignoreCase = true)) {
                getCorrectRuMonthName(month)
            } else {
                month.getDisplayName(TextStyle.FULL, Constants.currentCountry)
            }
        }

        /**
         * Builds "start - end time" with the given pattern in the Constants.currentCountry locale.
         * A null start date makes the text start empty.
         */
        fun getDateTimeTextFor(
            event: EventEntity,
            dateFormatPattern: String,
            context: Context?
        ): String {
            val formatter = DateTimeFormatter.ofPattern(dateFormatPattern, Constants.currentCountry)
            var text = event.start_date?.format(formatter) ?: ""
            // The end date is added only when it is present and differs from the start. A null
            // start with a set end therefore gives " - " followed by the end date.
            if (event.end_date != null && event.end_date != event.start_date) {
                text += " - " + event.end_date?.format(formatter)
            }
            // A Google event whose alarm is exactly 08:00 counts as having a default alarm, so it
            // gets no time, the same as holidays and birthdays.
            val googleEventWithDefaultAlarm =
                event.isGoogleEvent && event.isAlarmSet && event.alarm_time == LocalTime.of(8, 0)
            if (!event.isHolidayEvent && !event.isBirthdayEvent && !googleEventWithDefaultAlarm) { //skip time info in google holidays and birthdays
                // The alarm time wins over the event time; with neither set, no time is appended.
                val time = event.alarm_time ?: event.event_time
                if (time != null) {
                    text += " " + getFormattedTime(time, context)
                }
            }
            return text
        }

        /**
         * Builds an HTML fragment for a list item: day and abbreviated month, an optional time,
         * and an italic note in parentheses from string resources. The <i> tags only take effect
         * where the result is rendered as HTML.
         */
        fun getDateTimeTextForEventItemHtml(
            event: EventEntity,
            context: Context
        ): String {
            val dateFormatPattern = "dd MMM" //just date dd mmm, without yyyy
            val formatter = DateTimeFormatter.ofPattern(dateFormatPattern, Constants.currentCountry)

            val ss = StringBuilder(event.start_date?.format(formatter) ?: "")
            if (event.end_date != null && event.end_date != event.start_date) {
                ss.append(" - ")
                ss.append(event.end_date?.format(formatter))
            }

            //add days left
            val date = event.start_date
            if (date != null) {
                val today = LocalDate.now(ZoneId.systemDefault())
                // Counts whole calendar days from today in the device time zone. Today on the 10th
                // and a start on the 13th gives 3; past dates give negative counts and get no
                // note.
                val daysLeft = ChronoUnit.DAYS.between(today, date)

                //add time
                var time = ""
                // User events prefer the alarm time over the event time. Google events show only
                // their event time, and other events show no time.
                if (event.is_user_event) {
                    val timeObj = event.alarm_time ?: event.event_time
                    if (timeObj != null) {
                        time = getFormattedTime(timeObj, context)
                    }
                } else if (event.isGoogleEvent && !event.isBirthdayEvent) { //skip time for birthdays
                    val timeObj = event.event_time
                    if (timeObj != null && timeObj != LocalTime.of(0, 0, 0)) { //time = 00:00 when time is unknown
                        time = getFormattedTime(timeObj, context)
                    }
                }
                if (time.isNotBlank()) {
                    ss.append(" ")
                    ss.append(time)
                }
                // 0 gives the "today" string, 1 the "tomorrow" string, and 3 formats days_left
                // with the Long value 3.
                if (daysLeft == 0L) {
                    ss.append(" (<i>")
                    ss.append(context.resources.getString(R.string.today_without_emoji))
                    ss.append("</i>)")
                } else if (daysLeft == 1L) {
                    ss.append(" (<i>")
                    ss.append(context.resources.getString(R.string.tomorrow_without_emoji))
                    ss.append("</i>)")
                } else if (daysLeft > 1) {
                    ss.append(" (<i>")
                    ss.append(context.resources.getString(R.string.days_left, daysLeft))
                    ss.append("</i>)")
                }
            }
            return ss.toString()
        }

        /**
         * Fixed Russian names for all twelve months. Because every Month value is listed, the
         * locale fallback in the else branch is never reached.
         */
        private fun getCorrectRuMonthName(month: Month): String {
            return when (month) {
                Month.JANUARY -> {
                    "январь"
                }

                Month.FEBRUARY -> {
                    "февраль"
                }

                Month.MARCH -> {
                    "март"
                }

                Month.APRIL -> {
                    "апрель"
                }

                Month.MAY -> {
                    "май"
                }

                Month.JUNE -> {
                    "июнь"
                }

                Month.JULY -> {
                    "июль"
                }

                Month.AUGUST -> {
                    "август"
                }

                Month.SEPTEMBER -> {
                    "сентябрь"
                }

                Month.OCTOBER -> {
                    "октябрь"
                }

                Month.NOVEMBER -> {
                    "ноябрь"
                }

                Month.DECEMBER -> {
                    "декабрь"
                }

                else -> month.getDisplayName(TextStyle.FULL, Constants.currentCountry)
            }
        }
    }
}
