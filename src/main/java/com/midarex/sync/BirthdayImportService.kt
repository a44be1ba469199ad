/*
 * Imports calendar events into the local event table as birthday entries, or removes them, in
 * response to intents handled by an IntentService. startSync and startUnsync send an action that
 * onHandleIntent dispatches on. The import collects calendar ids, queries events in a window
 * around now, expands each distinct title into five yearly entries and inserts them, while unsync
 * deletes every stored birthday. Both paths end with AlarmSchedulerService.startService, so
 * reminders and the widget are rescheduled after the table changes.
 */
package com.midarex.sync

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.util.Log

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

class BirthdayImportService : IntentService("BirthdayImportService") {

    /**
     * Runs on the IntentService worker thread, one intent at a time; a null or unknown action does
     * nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        Log.i("BBBB", "onHandleIntent: "+intent?.action)
        when (intent?.action) {
            ACTION_SYNC -> importCalendarEvents()
            ACTION_UNSYNC -> clearCalendarEvents()
        }
    }

    private fun importCalendarEvents() {
        Log.i("BBBB", "importCalendarEvents: WORKED")

        // Collects calendars whose name (column 3 of the projection) does not contain "contacts";
        // the event query below excludes these ids, so only events from the other calendars are
        // imported. A SecurityException here is logged and the import continues with whatever ids
        // were collected.
        val calendarIds = mutableListOf<Long>()
        val calUri = CalendarContract.Calendars.CONTENT_URI
        try {
            val cursor = contentResolver?.query(calUri, Constants.CALENDAR_PROJECTION, null, null, null)
            while (cursor!=null && cursor.moveToNext()) {
                val id = if (cursor.isNull(0)) null else cursor.getLong(0)
                val name = if (cursor.isNull(3)) null else cursor.getString(3)
                if (id!=null && name!=null && !name.contains("contacts", ignoreCase = true)) {
                    calendarIds.add(id)
                }
            }
            cursor?.close()
        } catch (e: SecurityException) {
            e.printStackTrace()
            Log.i("BirthDayImport", e.message?:"crash")
        }

        val uriEvent = CalendarContract.Events.CONTENT_URI

        // The window runs from midnight on January 1 of last year to 23:59:59 on December 31 five
        // years ahead, in the device zone.
        val now = LocalDateTime.now()
        val startTime = now.minusYears(1).withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0)
        val endTime = now.plusYears(5).withMonth(12).withDayOfMonth(31).withHour(23).withMinute(59).withSecond(59)

        val startMillis = ZonedDateTime.of(startTime, ZoneId.systemDefault()).toInstant().toEpochMilli()
        val endMillis = ZonedDateTime.of(endTime, ZoneId.systemDefault()).toInstant().toEpochMilli()

        val selection: String
        if (calendarIds.isNotEmpty()) {
            // One placeholder per id, so three ids give "?,?,?" and the arguments [start, end,
            // id1, id2, id3], matching the order of the ? marks in the selection.
            var placeHolders = ""
            for (i in 0 until calendarIds.size) {
                placeHolders+= if (i == 0) {
                    "?"
                } else {
                    ",?"
                }
            }
            selection="(${CalendarContract.Events.DTSTART} >= ?) AND (${CalendarContract.Events.DTEND} <= ?)" +
                " AND ${CalendarContract.Events.CALENDAR_ID} NOT IN (${placeHolders})"
        } else {
            selection="(${CalendarContract.Events.DTSTART} >= ?) AND (${CalendarContract.Events.DTEND} <= ?)"
        }

        val selectionArgs: Array<String>

        if (calendarIds.isEmpty()) {
            selectionArgs = arrayOf(startMillis.toString(), endMillis.toString())
        } else {
            val templist = mutableListOf<String>()
            templist.add(startMillis.toString())
            templist.add(endMillis.toString())
            for (id in calendarIds) {
                templist.add(id.toString())
            }
            selectionArgs=templist.toTypedArray()
        }

        val eventList = mutableListOf<EventEntity>()
        val titleList = mutableListOf<String>()

        try {
            // Calendar time zone
            val calendarTZ = TimeZone.getTimeZone("UTC+0")
            // device default time zone
            val deviceTZ = TimeZone.getDefault()

            val cursor = contentResolver?.query(uriEvent, Constants.EVENT_PROJECTION, selection, selectionArgs, null)

            while (cursor!=null && cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val title = cursor.getString(1)
                val startMillis = cursor.getLong(2)
                val endMillis = cursor.getLong(3)
                val alldayInt = cursor.getInt(4)
                val hasAlarmInt = cursor.getInt(5)
                val rruleIndex = cursor.getInt(6)

                val date = Date(startMillis)
                val allday = alldayInt == 1
                val hasAlarm = hasAlarmInt == 1

                Log.d("BirthdayInfo", "$id: $title | $date | allDay = $allday | hasAlarm = $hasAlarm")

                // All-day events are read in calendarTZ and others in the device zone, and only
                // the date is kept, at midnight; Calendar.MONTH is zero-based, hence the +1.
                val calendar: Calendar = if (allday) Calendar.getInstance(calendarTZ, Locale.US) else Calendar.getInstance(deviceTZ, Locale.US)
                calendar.timeInMillis = startMillis
                var localDateTime = LocalDateTime.of(calendar[Calendar.YEAR], calendar[Calendar.MONTH]+1, calendar[Calendar.DAY_OF_MONTH], 0,0,0)
                // The event row id becomes the category id, with 0 replaced by 99.
                var categoryId = id.toInt()
                if (categoryId==0) categoryId=99
                // Only the first event seen with a given title is used; it yields five entries on
                // the same day, so a start in year Y gives entries for Y through Y+4.
                if (title !in titleList) {
                    titleList.add(title)
                    (0 until 5).forEach {
                        eventList.add(EventEntity.getGoogleBirthdayEventFrom(categoryId, title, localDateTime.plusYears(it.toLong())))
                    }
                }
            }
            cursor?.close()
        } catch (e: SecurityException) {
            e.printStackTrace()
            Log.i("BirthDayImport", e.message?:"crash")
        }

        // Runs even when eventList is empty. The insert happens on its own thread, and the
        // scheduling call below waits for it to finish.
        Thread {
            DBHelper.getInstance(this@BirthdayImportService)?.db?.eventDAO()?.insertAll(eventList.toList())
        }.apply { start() }.join()
        // Rescheduling enqueues the workers and refreshes the widget, so they read the rows that
        // were just inserted.
        AlarmSchedulerService.startService(this@BirthdayImportService)
    }

    /**
     * Removes every imported birthday and then reschedules. The delete runs on its own thread
     * and is waited for.
     */
    private fun clearCalendarEvents() {
        Log.i("BBBB", "clearCalendarEvents: WORKED")
        Thread{
            DBHelper.getInstance(this@BirthdayImportService)?.db?.eventDAO()?.deleteAllGoogleBirthdayEvents()
        }.apply { start() }.join()
        AlarmSchedulerService.startService(this@BirthdayImportService)
    }

    companion object {
        private const val ACTION_SYNC = "actionSync"
        private const val ACTION_UNSYNC = "actionUnsync"

        /**
         * The two starters differ only in the action string that onHandleIntent switches on.
         */
        fun startSync(context: Context) {
            Intent(context, BirthdayImportService::class.java).also {intent ->
                intent.apply {
                    action = ACTION_SYNC
                }
                context.startService(intent)
            }
        }

        fun startUnsync(context: Context) {
            Intent(context, BirthdayImportService::class.java).also {intent ->
                intent.apply {
                    action = ACTION_UNSYNC
                }
                context.startService(intent)
            }
        }
    }
}
