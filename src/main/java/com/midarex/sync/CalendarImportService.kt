/*
 * Imports device calendar instances into the app's event table, and removes them again, on
 * IntentService's single worker thread. A sync first lists the calendars and collects the ids of
 * those whose account name mentions "contacts" or "holiday". It then reads every instance from the
 * start of last year to the end of next year outside those calendars, turns each into an
 * EventEntity and inserts the batch. An unsync deletes the stored Google calendar events, and both
 * actions end by starting AlarmSchedulerService.
 */
package com.midarex.sync

import android.app.IntentService
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.Constants
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class CalendarImportService : IntentService(CalendarImportService::class.simpleName) {

    companion object {
        private const val TAG = "CalendarImportService"
        private const val ACTION_SYNC = "actionSync"
        private const val ACTION_UNSYNC = "actionUnsync"

        /**
         * IntentService handles queued intents one at a time, so a sync sent after an unsync runs
         * after it.
         */
        fun startSync(context: Context) {
            val intent = Intent(context, CalendarImportService::class.java)
            intent.action = ACTION_SYNC
            context.startService(intent)
        }

        fun startUnsync(context: Context) {
            val intent = Intent(context, CalendarImportService::class.java)
            intent.action = ACTION_UNSYNC
            context.startService(intent)
        }

        // Columns read from each event instance in the queried period.
        private val INSTANCES_PROJECTION = arrayOf(
            CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.HAS_ALARM,
            CalendarContract.Instances.EVENT_ID
        )
    }

    /**
     * A null intent or any other action is ignored, and neither the table nor the alarms change.
     */
    override fun onHandleIntent(intent: Intent?) {
        intent?.let { nonNullIntent ->
            when(nonNullIntent.action) {
                ACTION_SYNC       -> importCalendarEvents()
                ACTION_UNSYNC     -> clearCalendarEvents()
            }
        }
    }

    private fun importCalendarEvents() {
        Log.i(TAG, "importCalendarEvents: started")

        // The ids collected here are excluded from the instance query below, not used to select
        // it.
        val allowedCalendarIds = mutableListOf<Long>()
        try {
            contentResolver?.query(
                CalendarContract.Calendars.CONTENT_URI,
                Constants.CALENDAR_PROJECTION, null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with a null value in column 0 or column 3 of
                    // Constants.CALENDAR_PROJECTION are skipped.
                    val calId = cursor.getLongOrNull(0) ?: continue
                    val accountName = cursor.getStringOrNull(3) ?: continue
                    if (accountName.contains("contacts", ignoreCase = true) ||
                        accountName.contains("holiday", ignoreCase = true)) {
                        allowedCalendarIds.add(calId)
                    }
                }
            }
        } catch (e: SecurityException) {
            // Without calendar permission, nothing is imported and the scheduler is not restarted.
            Log.e(TAG, "Calendar permission denied while listing calendars", e)
            return
        }

        // The window runs from 1 January 00:00:00 of the previous year to 31 December 23:59:59 of
        // the next year, in the device zone; run in year Y, it covers Y-1 through Y+1.
        val nowDate = LocalDateTime.now()
        val periodStart = ZonedDateTime.of(
            nowDate.minusYears(1L).withMonth(1).withDayOfMonth(1)
                .withHour(0).withMinute(0).withSecond(0),
            ZoneId.systemDefault()
        ).toInstant().toEpochMilli()
        val periodEnd = ZonedDateTime.of(
            nowDate.plusYears(1L).withMonth(12).withDayOfMonth(31)
                .withHour(23).withMinute(59).withSecond(59),
            ZoneId.systemDefault()
        ).toInstant().toEpochMilli()

        // Instances are addressed as CONTENT_URI/begin/end in epoch milliseconds, and the provider
        // returns one row per occurrence in that window, so recurring events are expanded.
        val instancesUri: Uri = CalendarContract.Instances.CONTENT_URI.buildUpon().apply {
            ContentUris.appendId(this, periodStart)
            ContentUris.appendId(this, periodEnd)
        }.build()

        val whereCalendars: String?
        val whereCalendarArgs: Array<String>?
        if (allowedCalendarIds.isNotEmpty()) {
            // There is one placeholder per id; for ids 3 and 7 this gives "calendar_id NOT IN
            // (?,?)" with the args "3" and "7".
            whereCalendars = "${CalendarContract.Instances.CALENDAR_ID} NOT IN (${allowedCalendarIds.joinToString(",") { "?" }})"
            whereCalendarArgs = allowedCalendarIds.map { it.toString() }.toTypedArray()
        } else {
            // With no calendars to exclude, a null selection reads instances from every calendar.
            whereCalendars = null
            whereCalendarArgs = null
        }

        val events = mutableListOf<EventEntity>()
        try {
            val utc = TimeZone.getTimeZone("UTC")
            val local = TimeZone.getDefault()

            contentResolver?.query(
                instancesUri,
                INSTANCES_PROJECTION,
                whereCalendars,
                whereCalendarArgs,
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A missing value in column 0 becomes 0, which is later mapped to 99.
                    val eventId = cursor.getLongOrNull(0) ?: 0L
                    // Rows with a missing or blank title, or a missing or zero begin time, are
                    // dropped.
                    val title = cursor.getStringOrNull(1)?.takeIf { it.isNotBlank() } ?: continue
                    val begin = cursor.getLongOrNull(2) ?: continue
                    if (begin == 0L) continue
                    val allDayFlag = cursor.getIntOrNull(4) ?: 0
                    val hasAlarm   = cursor.getIntOrNull(5) ?: 0
                    val isAllDay = allDayFlag == 1

                    // All-day events are read in UTC and pinned to 00:00.
                    // Other events are read in the device's default time zone,
                    // then stored as LocalDateTime.
                    val cal = Calendar.getInstance(if (isAllDay) utc else local, Locale.US)
                        .apply { timeInMillis = begin }
                    // Calendar.MONTH is zero-based, hence the +1. Seconds are always 0, and
                    // all-day events also lose the hour and minute, so a timed event at 14:37:45
                    // local becomes 14:37:00.
                    val beginLdt = LocalDateTime.of(
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                        if (isAllDay) 0 else cal.get(Calendar.HOUR_OF_DAY),
                        if (isAllDay) 0 else cal.get(Calendar.MINUTE),
                        0
                    )

                    // A zero value is replaced by 99; any other value is narrowed to Int.
                    val calendarId = eventId.toInt().let { if (it == 0) 99 else it }

                    events.add(
                        EventEntity.getGoogleCalendarEventFrom(
                            calendarId,
                            title,
                            beginLdt,
                            isAllDay,
                            hasAlarm == 1
                        )
                    )

                    val dt = Date(begin)
                    Log.d(TAG, "Queued: $title | $dt | allDay=$isAllDay")
                }
            }
        } catch (e: SecurityException) {
            // If permission is lost here, the rows already read are kept, and that batch, possibly
            // empty, is still inserted before the scheduler starts.
            Log.e(TAG, "Calendar permission denied while reading instances", e)
        }

        Log.i(TAG, "importCalendarEvents: inserting ${events.size} events")
        // The insert is joined, so these rows are stored before the scheduler started next runs.
        val insertThread = Thread {
            // If the helper, the database or the DAO is null, the insert is skipped without an
            // error.
            DBHelper.getInstance(this)?.db?.eventDAO()?.insertAll(events)
        }
        insertThread.start()
        insertThread.join()

        AlarmSchedulerService.startService(this)
    }

    private fun clearCalendarEvents() {
        Log.i(TAG, "clearCalendarEvents: started")
        // Runs directly on the service's worker thread; a null helper, database or DAO skips the
        // delete, but the scheduler is still started.
        DBHelper.getInstance(this)?.db?.eventDAO()?.deleteAllGoogleCalendarEvents()

        AlarmSchedulerService.startService(this)
    }
}
