/*
 * Tests how phone calendar events and birthdays are imported into the app's database, using a
 * calendar provider backed by an in-memory SQLite database. The import starts when the settings
 * switch is turned on or when BirthdayImportService.startSync is called. runStartedServices then
 * runs each started IntentService, and waitForRows waits for the expected row count. The first
 * test turns the switch on and off; the second turns birthdays into yearly rows in a zone behind
 * UTC.
 */
package com.midarex.settings

import android.Manifest
import android.app.Application
import android.app.IntentService
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.midarex.AppHost
import com.midarex.R
import com.midarex.activity.SettingsActivity
import com.midarex.database.EventDAO
import com.midarex.list.MainScreen
import com.midarex.sync.BirthdayImportService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.Year
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CalendarImportTest {

    /** The phone's calendar provider: its tables in SQLite, instances made from the events that begin in the asked range. */
    class PhoneCalendar : PhoneProvider() {
        /**
         * create(null) opens an in-memory database that lasts as long as the provider.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null)

        override fun onCreate(): Boolean {
            // Calendar 1 is the user's own, 2 has a contacts owner account and 3 a holiday owner
            // account. The tests expect events of calendar 2 to become birthdays and events of
            // calendar 3 to be left out.
            db.execSQL("CREATE TABLE calendars (_id INTEGER, account_name TEXT, calendar_displayName TEXT, ownerAccount TEXT)")
            db.execSQL("CREATE TABLE events (_id INTEGER, calendar_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER, hasAlarm INTEGER, rrule TEXT)")
            db.execSQL("INSERT INTO calendars VALUES (1, 'me@example.com', 'Me', 'me@example.com')," +
                " (2, 'me@example.com', 'Contacts', 'addressbook#contacts@group.v.calendar.google.com')," +
                " (3, 'me@example.com', 'Holidays', 'en#holiday@group.v.calendar.google.com')")
            return true
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // For instances URIs, path segments 2 and 3 hold the begin and end millis. A subquery
            // renames the columns to the instance names and keeps events whose start lies in that
            // range, ends included. Other URIs read the table named by the first segment.
            val table = when (uri.pathSegments[0]) {
                "instances" -> "(SELECT calendar_id, title, dtstart AS begin, dtend AS end, allDay, hasAlarm, _id AS event_id FROM events" +
                    " WHERE dtstart BETWEEN ${uri.pathSegments[2].toLong()} AND ${uri.pathSegments[3].toLong()})"
                else -> uri.pathSegments[0]
            }
            // Projection, selection, args and sort go straight to SQLite, so the app's own queries
            // run unchanged.
            return db.query(table, projection, selection, args, null, null, sort)
        }

        /**
         * hasAlarm is always 0. All-day events get a yearly rule and timed events get none.
         */
        fun addEvent(id: Int, calendar: Int, title: String, start: Long, end: Long, allDay: Boolean) =
            db.execSQL("INSERT INTO events VALUES (?, ?, ?, ?, ?, ?, 0, ?)",
                arrayOf<Any?>(id, calendar, title, start, end, if (allDay) 1 else 0, if (allDay) "FREQ=YEARLY" else null))
    }

    /**
     * Registers the provider under the calendar authority so that the app's resolver queries reach
     * it.
     */
    private fun phoneCalendar() = Robolectric.buildContentProvider(PhoneCalendar::class.java).create("com.android.calendar").get()

    /**
     * All-day events are given as UTC midnight, as the calendar provider stores all-day times.
     */
    private fun utcMillis(date: LocalDate) = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    /** The system's part: runs the services the app started, each on its own worker thread. */
    private fun runStartedServices(app: Application) {
        // Loops until no started service is left. A started service that is not an IntentService
        // is taken off the queue and not run.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val service = Class.forName(intent.component!!.className)
            if (IntentService::class.java.isAssignableFrom(service)) {
                // create, then startCommand with flags 0 and start id 1 delivers the intent.
                Robolectric.buildIntentService(service.asSubclass(IntentService::class.java), intent).create().startCommand(0, 1)
            }
        }
    }

    /**
     * Only the count is compared, so each test must know exactly how many rows an import makes.
     */
    private fun waitForRows(dao: EventDAO, count: Int) = MainScreen.waitUntil { dao.getAllAsList().size == count }

    @Test
    fun switchImportsThePhonesEventsAndBirthdaysAndSwitchingOffRemovesThem() {
        val app = AppHost.startOnboarded()
        val phone = phoneCalendar()
        val today = LocalDate.now()
        // A timed event at local noon today, so the range the app asks for must contain today.
        val noon = today.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        phone.addEvent(11, 1, "Team lunch", noon, noon + 3600_000, false)
        phone.addEvent(12, 2, "Anna", utcMillis(today), utcMillis(today.plusDays(1)), true)
        phone.addEvent(13, 3, "Bank holiday", utcMillis(today), utcMillis(today.plusDays(1)), true)
        // Granted before the click so the import can read the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val switch = settings.findViewById<SwitchCompat>(R.id.switchGoogleAndBirthdayEvents)
        val dao = MainScreen.dao(app)

        switch.performClick()
        runStartedServices(app)
        // Six rows: the birthday gives five yearly rows, the lunch gives one and the holiday
        // calendar gives none.
        waitForRows(dao, 6)

        assertEquals(listOf("Anna" to 5, "Team lunch" to 1), dao.getAllAsList().groupingBy { it.title!! }.eachCount().toList().sortedBy { it.first })
        // A new main screen lists both of today's titles.
        val main = MainScreen.launch(app).get()
        assertEquals(setOf("Anna", "Team lunch"), MainScreen.rows(main.findViewById(R.id.listEvents))
            .mapNotNull { it.findViewById<TextView>(R.id.eventTitle)?.text?.toString() }.toSet())

        // Switching off removes every imported row and leaves the table empty.
        switch.performClick()
        runStartedServices(app)
        waitForRows(dao, 0)
        assertEquals(emptyList<String>(), dao.getAllAsList().map { it.title })
    }

    @Test
    fun birthdaysBecomeFiveYearlyEventsOnTheirUtcDateOncePerTitle() {
        val app = AppHost.startOnboarded()
        val phone = phoneCalendar()
        // A birthday this year, plus a second Anna three days later in the same calendar.
        val may17 = LocalDate.of(Year.now().value, 5, 17)
        phone.addEvent(21, 2, "Anna", utcMillis(may17), utcMillis(may17.plusDays(1)), true)
        phone.addEvent(22, 2, "Anna", utcMillis(may17.plusDays(3)), utcMillis(may17.plusDays(4)), true)
        val dao = MainScreen.dao(app)
        val zone = TimeZone.getDefault()
        // In a zone behind UTC, UTC midnight is the evening before, so converting it to local time
        // would move the birthday a day back. finally restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            BirthdayImportService.startSync(app)
            runStartedServices(app)
            waitForRows(dao, 5)
        } finally {
            TimeZone.setDefault(zone)
        }

        val rows = dao.getAllAsList()
        // The rows keep the UTC date: five yearly rows from this year's birthday on. Only event 21
        // is imported, and the later Anna with the same title is skipped.
        assertEquals((0L..4L).map { may17.plusYears(it) }, rows.map { it.start_date })
        // Every row has a 09:00 alarm time and is flagged as a birthday.
        assertEquals(List(5) { Triple(21, LocalTime.of(9, 0), true) }, rows.map { Triple(it.birthday_event_id, it.alarm_time, it.isBirthdayEvent) })
    }
}
