/*
 * Turns reminder offsets into concrete alert times by subtracting each offset from the event's
 * start moment. That moment is the start date at local midnight with the hour and minute set on
 * top. Seconds and milliseconds therefore stay zero, and repeated computations give identical
 * Dates. The JvmName wrappers expose the same logic to Java callers.
 */
package com.midarex.util

import com.midarex.database.EventEntity
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.util.Calendar
import java.util.Date

fun ReminderDate.calculateReminderDate(targetDate: Date): Date {
    val calendar = Calendar.getInstance().apply { time = targetDate }

    when (unit) {
        ReminderTimeUnit.MINUTES -> calendar.add(Calendar.MINUTE, -amount)
        ReminderTimeUnit.HOURS -> calendar.add(Calendar.HOUR, -amount)
        // Calendar arithmetic carries across fields, so two days before the 1st lands near the end
        // of the previous month.
        ReminderTimeUnit.DAYS -> calendar.add(Calendar.DAY_OF_MONTH, -amount)
        ReminderTimeUnit.WEEKS -> calendar.add(Calendar.WEEK_OF_YEAR, -amount)
    }

    return calendar.time
}

@JvmName("calculateReminderDateOf")
fun calculateReminderDate(reminder: ReminderDate, targetDate: Date): Date =
    reminder.calculateReminderDate(targetDate)

fun List<ReminderDate>.toDates(startDate: LocalDate, eventTime: LocalTime): List<Date> {
    val date = DateTimeUtils.toDate(
        startDate.atStartOfDay(
            ZoneId.systemDefault()
        ).toInstant()
    ).apply {
        // The deprecated setters work in the default time zone, which matches the midnight used
        // above.
        hours = eventTime.hour
        minutes = eventTime.minute
    }

    return this.map { it.calculateReminderDate(date) }
}

fun EventEntity.getEventDate(): Date {
    return DateTimeUtils.toDate(
        (this.start_date ?: LocalDate.now()).atStartOfDay(
            ZoneId.systemDefault()
        ).toInstant()
    ).apply {
        // A missing start date means today, and a missing time means 12:00.
        hours = this@getEventDate.event_time?.hour ?: 12
        minutes = this@getEventDate.event_time?.minute ?: 0
    }
}

@JvmName("getEventDateOf")
fun getEventDate(event: EventEntity): Date = event.getEventDate()

val EventEntity.eventDate: Date
    @JvmName("eventDateProperty") get() = getEventDate()

fun ReminderDate.isReminderValid(targetDate: Date): Boolean {
    val reminderDate = calculateReminderDate(targetDate)
    // The check is strictly after now, so a reminder due at this exact millisecond counts as
    // invalid.
    return reminderDate.after(Date()) // Check if the reminder date is after now
}

@JvmName("isReminderValidFor")
fun isReminderValid(reminder: ReminderDate, targetDate: Date): Boolean =
    reminder.isReminderValid(targetDate)
