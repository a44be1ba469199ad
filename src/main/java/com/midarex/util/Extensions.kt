/*
 * Supplies top-level Android helpers: capability checks for exact alarms, notifications and
 * overlays, text shaping for TextViews, reading reminder extras, install-age gating, and dialogs
 * and toasts that check the screen's lifecycle first. The main data path starts at EventEntity.
 * toEventWithViewType uses getDateOriginal to pick a display date and an icon for each event.
 * filterEvents then interleaves those rows with section headers (viewType 2) and empty-section
 * placeholders (viewType 1) for an adapter, using getDayTitle for the trailing headers.
 * setEventText renders each row. Several helpers exist both as an extension and as a plain
 * function under a @JvmName, so Java callers get distinct static names.
 */
package com.midarex.util

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.midarex.R
import com.midarex.database.EventEntity
import com.google.android.play.core.review.ReviewManagerFactory
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

/**
 * The preferencesDataStore delegate keeps one DataStore per process for this file name, so every
 * Context reaches the same store; this should remain the only delegate declared for this name.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore("calendercasettings")

fun Context.canScheduleExactAlarms(): Boolean {
    val am = getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    // Below Android 12 (API S) exact alarms need no runtime grant, so the result is true; from S
    // on AlarmManager decides, and a missing service also yields true.
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || am?.canScheduleExactAlarms() ?: true
}



/**
 * Requests a ReviewInfo asynchronously and launches the flow against the receiver Activity only if
 * that request succeeds; a failed request ends silently with no callback to the caller.
 */
fun Activity.showReviewDialog(context: Context) {
    val manager = ReviewManagerFactory.create(context)
    manager.requestReviewFlow().addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val reviewInfo = task.result
            manager.launchReviewFlow(this, reviewInfo)
        }
    }
}



/**
 * Reflects the app-level notification switch reported by NotificationManagerCompat; individual
 * channels are not inspected.
 */
fun Context.canPostNotification(): Boolean {
    val notificationManager = NotificationManagerCompat.from(this)
    return notificationManager.areNotificationsEnabled()
}


/**
 * Settings.canDrawOverlays exists from API 23, so this helper needs that level.
 */
fun Context.canDrawOverOtherApps(): Boolean {
    return Settings.canDrawOverlays(this)
}


/**
 * Shortens the text after layout so that a suffix ends the visible lines. The first call stores
 * the current text in tag and later calls leave tag alone, so tag keeps the text from before any
 * truncation. The work waits for a global layout pass because layout and lineCount are only
 * meaningful then. The listener removes itself, so each call truncates at most once.
 */
fun TextView.setEllipsizedSuffix(maxLine: Int = 2, suffix: String) {
    if (tag == null)
        tag = text
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeGlobalOnLayoutListener(this)
            // A maxLine of zero or less always cuts at the end of the first line, whatever
            // lineCount is.
            if (maxLine <= 0) {
                val index = layout.getLineEnd(0)
                text = "${text.subSequence(
                    0,
                    index - suffix.length + 1
                )} $suffix"
                return
            }
            // Truncation also happens when lineCount equals maxLine, not only on overflow.
            // Example: maxLine 2, second line ends at index 40, suffix of 4 characters: characters
            // 0 to 36 are kept (37 chars), then a space and the suffix, 42 chars in all. The line
            // end must be at least the suffix length minus one, or subSequence gets a negative
            // end.
            if (lineCount >= maxLine) {
                val index = layout.getLineEnd(maxLine - 1)
                text = "${text.subSequence(
                    0,
                    index - suffix.length + 1
                )} $suffix"
            }
        }
    })
}


/**
 * Runs block with the receiver as this and returns the block's Unit result. Unlike apply, it
 * groups statements on a binding without handing back the receiver.
 */
inline fun <T> T.applyBinding(block: T.() -> Unit) = block(this)


// ADAPTER UTIL EXTENSIONS //


fun EventEntity.toEventWithViewType(today: LocalDate, context: Context): EventWithType {

    // Tries today and then offsets of 1, 2, 7 and 30 days in that order, and keeps the first day
    // the event's range covers, so an event spanning today and tomorrow is placed on today. An
    // event covering none of those days, such as one spanning only days 3 to 5 ahead, falls
    // through to the last branch.
    val originalDate = if (getDateOriginal(today, this)) {
        today
    } else if (getDateOriginal(today.plusDays(1), this)) {
        today.plusDays(1)
    } else if (getDateOriginal(today.plusDays(2), this)) {
        today.plusDays(2)
    } else if (getDateOriginal(today.plusDays(7), this)) {
        today.plusDays(7)
    } else if (getDateOriginal(today.plusDays(30), this)) {
        today.plusDays(30)
    } else {
        // The fallback is the system date, which is the same date filterEvents compares against,
        // so such events land in its today section. They get the checkmark icon only when the
        // today argument also equals the system date.
        LocalDate.now(ZoneId.systemDefault())
    }

    // Only events placed on the today argument get the checkmark string; every other chosen date
    // gets the arrow string.
    val iconString = if (originalDate.isEqual(today)) {
        context.getString(R.string.green_checkmate) // Green checkmate character
    } else {
        context.getString(R.string.blue_right_arrow) // Blue right-pointing triangle
    }

    // viewType is not passed, so event rows take whatever default EventWithType declares.
    return EventWithType(
        iconString = iconString,
        title = this.title,
        event_time = this.event_time,
        alarm_time = this.alarm_time,
        is_user_event = this.is_user_event,
        originalDate = originalDate
    )
}


/**
 * The four branches together mean start_date <= date <= end_date, with both ends inclusive. For an
 * event from 2 days ago to tomorrow, today gives true and the day after tomorrow gives false; an
 * end before the start never matches. Both dates are asserted non-null, so an entity missing
 * either one throws NullPointerException.
 */
fun getDateOriginal(date: LocalDate, eventEntity: EventEntity): Boolean {
    if (eventEntity.start_date!!.isEqual(date) && eventEntity.end_date!!.isEqual(date)) {
        return true
    } else if (eventEntity.start_date!!.isEqual(date) && eventEntity.end_date!!.isAfter(date)) {
        return true
    } else if (eventEntity.start_date!!.isBefore(date) && eventEntity.end_date!!.isEqual(date)) {
        return true
    } else if (eventEntity.start_date!!.isBefore(date) && eventEntity.end_date!!.isAfter(date)) {
        return true
    }
    return false
}


/**
 * Builds the adapter list for five fixed sections: today, tomorrow, in two days, next week and
 * next month. Each section gets a header row with viewType 2, and a section with no events gets
 * one placeholder row with viewType 1. Events must arrive ordered by originalDate because sections
 * only ever open forward; an event whose section was already passed is appended under the header
 * opened last.
 */
fun filterEvents(list: MutableList<EventWithType>?, context: Context): MutableList<EventWithType> {
    val result: MutableList<EventWithType> = ArrayList()
    // Retrieve current date with a specific time zone
    val currentDate: LocalDate = LocalDate.now(ZoneId.systemDefault())
    val todayText = context.getString(R.string.today_without_emoji)

    // counter records how far the sections have advanced: 0 means the today header is open and
    // empty, 1 that today is finished and tomorrow not yet opened, 2 that tomorrow is open, 3 in
    // two days, 4 next week, 5 next month. Each branch first closes skipped sections with a header
    // and a placeholder, then opens its own header, then adds the event.
    var counter = 0

    // The today header is always the first row, with or without events.
    result.add(
        EventWithType(
            title = todayText,
            viewType = 2,

            )
    )

    if (list != null && list.isNotEmpty()) {
        for (i in list.indices) {
            val event = list[i]

            // Only the first today event moves counter from 0 to 1; later ones leave it, so no
            // placeholder follows a today section that has events.
            if (currentDate.isEqual(event.originalDate)) {
                result.add(event)
                if (counter == 0) {
                    counter += 1
                }

            } else if (currentDate.plusDays(1).isEqual(event.originalDate)) {
                // Coming from 0 means today had no events, so a placeholder closes today before
                // the tomorrow header is added.
                if (counter == 0) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 1
                }
                if (counter == 1) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.tomorrow_without_emoji),
                            viewType = 2,
                        )
                    )
                    counter += 1
                }

                result.add(event)

            } else if (currentDate.plusDays(2).isEqual(event.originalDate)) {
                // From 0 this emits today's placeholder plus an empty tomorrow section; from 1,
                // only the empty tomorrow section. Either way counter reaches 2, which opens the
                // in-two-days header below and ends at 3. Example: if the first event is two days
                // ahead, the rows are today header, placeholder, tomorrow header, placeholder,
                // in-two-days header, event.
                if (counter == 0) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.tomorrow_without_emoji),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 2
                } else if (counter == 1) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.tomorrow_without_emoji),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 1
                }

                if (counter == 2) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.in_two_days),
                            viewType = 2,
                        )
                    )
                    counter += 1
                }



                result.add(event)

            } else if (currentDate.plusDays(7).isEqual(event.originalDate)) {
                // Follows the same pattern: empty sections between the last opened one and next
                // week are filled in, counter lands on 3, and the next-week header raises it to 4.
                // From counter 3 only the header is added; from 4 the event simply joins the open
                // next-week section.
                if (counter == 0) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.tomorrow_without_emoji),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.in_two_days),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 3
                } else if (counter == 1) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.tomorrow_without_emoji),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.in_two_days),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 2
                } else if (counter == 2) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.in_two_days),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 1
                }
                if (counter == 3) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.next_week),
                            viewType = 2,
                        )
                    )
                    counter += 1
                }




                result.add(event)

            } else {
                // Every originalDate that is not 0, 1, 2 or 7 days ahead goes to the next-month
                // section, including the 30-day offset. Earlier gaps are filled first, counter
                // reaches 4, and the header takes it to 5. Once counter is 5, later events are
                // appended with no extra rows.
                if (counter == 0) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.tomorrow_without_emoji),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.in_two_days),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.next_week),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 4

                } else if (counter == 1) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.tomorrow_without_emoji),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.in_two_days),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.next_week),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 3
                } else if (counter == 2) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.in_two_days),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.next_week),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 2
                } else if (counter == 3) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.next_week),
                            viewType = 2,
                        )
                    )
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.is_not_event_text),
                            viewType = 1,
                        )
                    )
                    counter += 1
                }
                if (counter == 4) {
                    result.add(
                        EventWithType(
                            title = context.getString(R.string.next_month),
                            viewType = 2,
                        )
                    )
                    counter += 1
                }




                result.add(event)

            }
        }
        // Ensure subsequent section headers are added only if necessary and they are not already in the result list
        if (counter == 1) {

            // A non-empty list always leaves counter at 1 or more, so 0 needs no case here. With
            // 1, today had events and nothing later was opened, so all four remaining sections are
            // added empty. Counters 2 to 4 below start after the section already open, and counter
            // 5 adds nothing.
            result.add(
                EventWithType(
                    title = getDayTitle(1, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
            result.add(
                EventWithType(
                    title = getDayTitle(2, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
            result.add(
                EventWithType(
                    title = getDayTitle(7, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
            result.add(
                EventWithType(
                    title = getDayTitle(30, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
        } else if (counter == 2) {

            result.add(
                EventWithType(
                    title = getDayTitle(2, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
            result.add(
                EventWithType(
                    title = getDayTitle(7, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
            result.add(
                EventWithType(
                    title = getDayTitle(30, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
        } else if (counter == 3) {
            // At counter 3, in two days was the last section opened, so only next week and next
            // month remain to be added empty.
            result.add(
                EventWithType(
                    title = getDayTitle(7, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
            result.add(
                EventWithType(
                    title = getDayTitle(30, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
        } else if (counter == 4) {

            // At counter 4, only the next-month section is still missing.
            result.add(
                EventWithType(
                    title = getDayTitle(30, context),
                    viewType = 2,
                )
            )
            result.add(
                EventWithType(
                    title = context.getString(R.string.is_not_event_text),
                    viewType = 1,
                )
            )
        }

    } else {

        // A null or empty list gives 10 rows: the today header added above, its placeholder, then
        // each of the four later headers followed by a placeholder.
        result.add(
            EventWithType(
                title = context.getString(R.string.is_not_event_text),
                viewType = 1,
            )
        )
        result.add(
            EventWithType(
                title = getDayTitle(1, context),
                viewType = 2,
            )
        )
        result.add(
            EventWithType(
                title = context.getString(R.string.is_not_event_text),
                viewType = 1,
            )
        )
        result.add(
            EventWithType(
                title = getDayTitle(2, context),
                viewType = 2,
            )
        )
        result.add(
            EventWithType(
                title = context.getString(R.string.is_not_event_text),
                viewType = 1,
            )
        )
        result.add(
            EventWithType(
                title = getDayTitle(7, context),
                viewType = 2,
            )
        )
        result.add(
            EventWithType(
                title = context.getString(R.string.is_not_event_text),
                viewType = 1,
            )
        )
        result.add(
            EventWithType(
                title = getDayTitle(30, context),
                viewType = 2,
            )
        )
        result.add(
            EventWithType(
                title = context.getString(R.string.is_not_event_text),
                viewType = 1,
            )
        )
    }

    return result
}


/**
 * Maps the day offsets used by filterEvents to section titles. Only 1, 2 and 7 have their own
 * strings; every other value, including 30 and 0, yields the next-month title.
 */
fun getDayTitle(daysFuture: Int, context: Context): String {
    return when (daysFuture) {
        1 -> context.getString(R.string.tomorrow_without_emoji)
        2 -> context.getString(R.string.in_two_days)
        7 -> context.getString(R.string.next_week)
        else -> context.getString(R.string.next_month)
    }
}


fun TextView.setEventText(event: EventWithType) {

    val isUserEvent = event.is_user_event
    val alarmTime = event.alarm_time
    // alarm_time is used when present, so whenever both times are set the row shows the alarm time
    // rather than the event time.
    val eventTime = alarmTime ?: event.event_time
    val formattedTime = StringBuilder(FormatUtils.getFormattedTime(eventTime, context))
    formattedTime.append(":")

    // Create the final text
    val finalText = if (isUserEvent) {
        "${event.iconString}$formattedTime ${event.title}"
    } else {
        "${event.iconString}${event.title}"
    }

    val spannable = SpannableString(finalText)
    val boldStartIndex: Int
    val boldEndIndex: Int

    if (!isUserEvent) {
        // For events that are not user events, bold runs from the first occurrence of the title to
        // the end. The title must be non-null here, or the assertion throws.
        boldStartIndex = finalText.indexOf(event.title!!)
        boldEndIndex = finalText.length
    } else {
        // For user events, the start is wherever the time text is found, but the end is fixed at
        // the time's length plus one. That lines up with the colon only when the icon is one
        // character long. Example: icon of length 1 and time "10:30", which becomes "10:30:" (6
        // chars); it is found at 1 and the end is 7, so exactly "10:30:" is bold.
        boldStartIndex = finalText.indexOf(formattedTime.toString())
        boldEndIndex = formattedTime.length + 1
    }

    spannable.setSpan(
        StyleSpan(Typeface.BOLD),
        boldStartIndex,
        boldEndIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = spannable
}


/**
 * Rebuilds a ReminderDate from three extras stored under these keys. A missing amount reads as -1
 * and means no reminder, so an amount of exactly -1 is treated the same as none. The result is
 * null unless the amount and both names are present; the names are passed to valueOf before the
 * amount is checked.
 */
fun Intent.getReminder(): ReminderDate? {
    val number = getIntExtra("reminder_amount", -1)
    val typeAlarm = getStringExtra("reminder_type")
    val unitTime = getStringExtra("reminder_unit")

    val alarmType = typeAlarm?.let { AlarmType.valueOf(it) }
    val timeUnit = unitTime?.let { ReminderTimeUnit.valueOf(it) }

    return if (number != -1) {
        if (timeUnit == null || alarmType == null) null else ReminderDate(
            number,
            timeUnit,
            alarmType
        )
    } else {
        null
    }
}

/**
 * The getter gets its own JVM name because its default name, getReminder with an Intent receiver,
 * would have the same static signature as the extension function above.
 */
val Intent.reminder: ReminderDate?
    @JvmName("reminderProperty") get() = getReminder()

/**
 * Accepts a nullable Intent and returns null for it. The JVM name differs because the plain name
 * would collide with the extension's static signature once nullability is erased.
 */
@JvmName("getReminderOf")
fun getReminder(intent: Intent?): ReminderDate? = intent?.getReminder()


/**
 * Returns the first install time in epoch milliseconds from PackageManager, or 0 if the lookup
 * throws. shouldShowAdsForNewUser treats 0 as an unknown install time.
 */
fun Context.getInstallTime(): Long {
    return try {
        val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        packageInfo.firstInstallTime
    } catch (e: Exception) {
        0L // fallback if there's an error
    }
}

fun Context.shouldShowAdsForNewUser(): Boolean {
    val installTime = this.getInstallTime()
    if (installTime != 0L) {
        // Counts whole hours since install, truncated by integer division. The threshold of 360
        // hours is 15 days, so 359.9 hours still counts as 359 and returns false. A clock set
        // earlier than the install time gives a negative count and also returns false.
        val hoursSinceInstall = (System.currentTimeMillis() - installTime) / (1000 * 60 * 60)
        return hoursSinceInstall >= 360
    }
    // An unknown install time returns true, the same result as an install older than the
    // threshold.
    return true
}

/**
 * Java-facing form, renamed because it would otherwise share a static signature with the extension
 * above.
 */
@JvmName("shouldShowAdsForNewUserIn")
fun shouldShowAdsForNewUser(context: Context): Boolean = context.shouldShowAdsForNewUser()



/**
 * Dismisses only while the fragment is added and its activity is neither finishing nor destroyed;
 * in every other state the call does nothing.
 */
fun DialogFragment.safeDismiss() {
    val act = activity
    if (act != null && isAdded && !act.isFinishing && !act.isDestroyed) {
        dismiss()
    }
}


/**
 * Created on first use and shared by every toast call made off the main thread.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun FragmentActivity.safeShowDialog(dialog: DialogFragment, tag: String) {
    // isStateSaved is true once the activity has saved its state. Showing the dialog then would
    // commit a fragment transaction that FragmentManager rejects with IllegalStateException, so
    // the dialog is dropped and only a warning is logged.
    if (!isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved) {
        dialog.show(supportFragmentManager, tag)
    } else {
        Log.w("DialogSafety", "Skipping dialog show: FragmentManager is not in a valid state.")
    }
}

@JvmName("safeShowDialogIn")
fun safeShowDialog(activity: FragmentActivity, dialog: DialogFragment, tag: String) =
    activity.safeShowDialog(dialog, tag)


fun AlertDialog.safeShow(activity: Activity?) {
    if (activity == null) {
        Log.w("DialogSafety", "Skipping AlertDialog show: Activity is null.")
        return
    }
    // Two separate checks protect show(). The state check skips finishing or destroyed screens,
    // and the try turns any exception thrown by show, such as one for a stale window token, into a
    // log line instead of a crash.
    if (!activity.isFinishing && !activity.isDestroyed && activity.window != null) {
        try {
            show()
        } catch (e: Exception) {
            Log.w("DialogSafety", "Failed to show AlertDialog: ${e.message}")
        }
    } else {
        Log.w("DialogSafety", "Skipping AlertDialog show: Activity is not in a valid state.")
    }
}

fun AlertDialog.safeShow(context: Context?) {
    // A Context that is not an Activity, such as the application context, casts to null, so the
    // dialog is skipped with the null-activity warning.
    safeShow(context as? Activity)
}



fun Context.toast(msg: String, length: Int = Toast.LENGTH_LONG) {
    // The Activity check runs when the lambda executes, not when toast is called. For a posted
    // call, it therefore reflects the activity's state at that later moment.
    val show = {
        // 1. Check if this context is an Activity
        if (this is Activity) {
            // 2. If it is, check if it's in a valid state
            if (!this.isFinishing && !this.isDestroyed) {
                // 3. If it is valid, show the toast
                Toast.makeText(this, msg, length).show()
            }
            // 4. If not, silently do nothing to prevent a crash
        } else {
            // It's not an Activity (e.g., Context.getApplicationContext()),
            // so it's safe to show the Toast.
            Toast.makeText(this, msg, length).show()
        }
    }

    // Toasts need a thread with a Looper. Off the main thread the work is posted to the shared
    // main handler, so the toast appears only after this call has returned.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        show()
    } else {
        mainHandler.post { show() }
    }
}
