/*
 * Runs the home-screen calendar widget with Robolectric's AppWidgetManager shadow as the host.
 * addWidget creates an instance and returns its id along with a getter for its current view.
 * listFactory binds CalendarWidgetService and loads its list factory for that id. rows turns each
 * factory row into a Row. Events are written through the DAO around the real current date. The
 * tests then check the header, the order of the list, the styling of each kind of event, the
 * choice of header background, and the midnight refresh by exact alarm, by worker and by the
 * date-change broadcast.
 */
package com.midarex.widget

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.RemoteViewsService.RemoteViewsFactory
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.CustomizationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.TextStyle
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.concurrent.thread

/** The widget as a launcher runs it: Robolectric's AppWidgetManager is the host, and the list rows come from the service's factory. */
@RunWith(RobolectricTestRunner::class)
class CalendarWidgetTest {

    /** The widget is about "today", so the events are placed around the real date. */
    private val today = LocalDate.now()

    /**
     * layout is the resource entry name, such as widget_list_item_holiday, color is the title's
     * current text colour, and struck is true when the strike-through paint flag is set.
     */
    private class Row(val layout: String, val text: String, val color: Int, val struck: Boolean)

    /**
     * getInstance and db are both nullable here, so the !! makes a test fail at once if either one
     * is null.
     */
    private fun dao(app: Application) = DBHelper.getInstance(app)!!.db!!.eventDAO()

    /**
     * end defaults to start, which gives a one-day event unless a test passes a later end.
     */
    private fun userEvent(title: String, start: LocalDate, time: LocalTime, alarm: LocalTime? = null, end: LocalDate = start) =
        EventEntity.getUserManualEventFrom(title, start, end, time, alarm, 0, null, null)

    /**
     * The lambda reads the host's view on every call, so the views it returns reflect later widget
     * updates.
     */
    private fun addWidget(app: Application): Pair<Int, () -> View> {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(CalendarWidget::class.java, R.layout.widget_layout)
        return id to { widgets.getViewFor(id) }
    }

    /** What the host does for the widget's list: bind the service, take its factory, load it. */
    private fun listFactory(widgetId: Int): RemoteViewsFactory =
        Robolectric.setupService(CalendarWidgetService::class.java)
            .onGetViewFactory(Intent().setData(Uri.parse("widget://$widgetId")))
            .apply { onCreate() }

    /**
     * Each RemoteViews is inflated under a throwaway FrameLayout. Event rows carry tvEventTitle
     * and header rows carry tvHeaderTitle, so the fallback reads both kinds.
     */
    private fun rows(app: Application, factory: RemoteViewsFactory) = (0 until factory.count).map { i ->
        val views = factory.getViewAt(i)
        val view = views.apply(app, FrameLayout(app))
        val text = view.findViewById<TextView>(R.id.tvEventTitle) ?: view.findViewById(R.id.tvHeaderTitle)
        Row(app.resources.getResourceEntryName(views.layoutId), text.text.toString(), text.currentTextColor,
            text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
    }

    /**
     * Month names use the default locale, so the expected texts follow whatever locale the test
     * JVM runs with.
     */
    private fun monthShort() = today.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())

    private fun monthName() = today.month.getDisplayName(TextStyle.FULL, Locale.getDefault())

    @Test
    fun widgetOnHomeScreenShowsTodaysAndUpcomingEventsAndRefreshesAfterAChange() {
        val app = AppHost.start()
        // At 23:59:59 the event is still ahead of the current time on nearly any run, so it is not
        // struck. Its row shows the time only to the minute, as 23:59.
        dao(app).insert(userEvent("Dentist", today, LocalTime.of(23, 59, 59)))

        val (id, widget) = addWidget(app)

        assertTrue(widget().findViewById<TextView>(R.id.tvTodayText).text.contains(today.dayOfMonth.toString()))
        // the default theme's picture fills the header
        assertEquals(View.VISIBLE, widget().findViewById<View>(R.id.headerBackground).visibility)
        val factory = listFactory(id)
        // The rows are today's section, the month header, and then the month section, where the
        // same event repeats with a day and short-month prefix. For example, day 5 of a month
        // whose short name is Mar gives "5 Mar, 23:59: Dentist".
        assertEquals(listOf("23:59: Dentist", monthName(), "${today.dayOfMonth} ${monthShort()}, 23:59: Dentist"), rows(app, factory).map { it.text })

        widget().findViewById<View>(R.id.headerContainer).performClick()
        // A tap on the header must start MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // changes in the app: a new event, then no theme and a red colour (the setter refreshes the widget)
        dao(app).insert(userEvent("Lunch", today, LocalTime.of(12, 0)))
        CustomizationHelper.setTheme(-1, app)
        CustomizationHelper.setBackgroundColor("#FF0000", app)
        // With no theme the picture is hidden, and the header shows the colour as opaque red.
        assertEquals(View.GONE, widget().findViewById<View>(R.id.headerBackground).visibility)
        assertEquals(0xFFFF0000.toInt(), (widget().findViewById<View>(R.id.headerContainer).background as ColorDrawable).color)
        // The test calls onDataSetChanged as a host would after a data change, so the factory
        // reads the new Lunch event.
        factory.onDataSetChanged()
        // Lunch at 12:00 sorts before Dentist at 23:59 in today's section.
        assertEquals(listOf("12:00: Lunch", "23:59: Dentist"), rows(app, factory).take(2).map { it.text })
    }

    @Test
    fun listHoldsTodaysEventsByTimeThenThisMonthsByDate() {
        val app = AppHost.start()
        val (id, _) = addWidget(app)
        val factory = listFactory(id)
        val noEvents = app.getString(R.string.no_events)
        // With no events each section shows the no_events string, and the month header sits
        // between the two sections.
        assertEquals(listOf(noEvents, monthName(), noEvents), rows(app, factory).map { it.text })

        // "Month long" covers every day of this month, so it appears in both sections. "Next
        // month" and "Last month" lie just outside this month and must not appear.
        val first = today.withDayOfMonth(1)
        dao(app).insertAll(listOf(
            userEvent("Late", today, LocalTime.of(20, 0)),
            // the alarm time, not the event time, places it
            userEvent("Early", today, LocalTime.of(21, 0), alarm = LocalTime.of(7, 0)),
            userEvent("Month long", first, LocalTime.of(0, 30), end = first.plusMonths(1).minusDays(1)),
            userEvent("Next month", first.plusMonths(1), LocalTime.of(9, 0)),
            userEvent("Last month", first.minusDays(1), LocalTime.of(9, 0))
        ))
        // A holiday that is inserted and then deleted by id and title must not show.
        dao(app).insert(EventEntity.getHolidayEventFrom(7, "Removed holiday", today, today))
        dao(app).deleteAdminEvent(7, "Removed holiday")
        factory.onDataSetChanged()

        // Cutting at the last ": " drops the time and date prefixes. The month header has no ": ",
        // so it stays whole.
        val titles = rows(app, factory).map { it.text.substringAfterLast(": ") }
        // Both sections order the events by time: Month long at 00:30, Early by its 07:00 alarm,
        // then Late at 20:00.
        assertEquals(listOf("Month long", "Early", "Late", monthName(), "Month long", "Early", "Late"), titles)
    }

    @Test
    fun eachEventKindGetsItsRowLayoutTimeAndColour() {
        val app = AppHost.start()
        // now is today's midnight, so withMinute(5) gives 00:05 and withHour(9) gives 09:00.
        val now = LocalDateTime.of(today, LocalTime.of(0, 0))
        dao(app).insertAll(listOf(
            EventEntity.getHolidayEventFrom(3, "Feast", today, today),
            EventEntity.getGoogleCalendarEventFrom(11, "Standup", now.withMinute(5), isAllDay = false, hasAlarm = true),
            EventEntity.getGoogleCalendarEventFrom(11, "Trip", now.withHour(9), isAllDay = false, hasAlarm = false),
            EventEntity.getGoogleBirthdayEventFrom(12, "Anna", now),
            userEvent("Call", today, LocalTime.of(23, 59, 59), alarm = LocalTime.of(23, 59, 59)),
            userEvent("Walk", today, LocalTime.of(23, 59, 58)),
            userEvent("Breakfast", today, LocalTime.of(0, 0))
        ))
        val (id, _) = addWidget(app)

        // Only the rows before the first header are kept, which is today's section. They are keyed
        // by their bare title, which relies on every title being unique.
        val todayRows = rows(app, listFactory(id)).takeWhile { it.layout != "widget_header_item" }.associateBy { it.text.substringAfterLast(": ") }

        assertEquals("widget_list_item_holiday", todayRows.getValue("Feast").layout)
        assertEquals("Feast", todayRows.getValue("Feast").text)
        assertEquals("widget_list_item_imported", todayRows.getValue("Standup").layout)
        // Standup has its own alarm, so its time is shown.
        assertEquals("00:05: Standup", todayRows.getValue("Standup").text)
        // an imported event without its own reminder has the 08:00 default and shows no time
        assertEquals("Trip", todayRows.getValue("Trip").text)
        assertEquals("widget_list_item_imported", todayRows.getValue("Anna").layout)
        assertEquals("Anna", todayRows.getValue("Anna").text)
        val call = todayRows.getValue("Call")
        val walk = todayRows.getValue("Walk")
        assertEquals("widget_list_item", call.layout)
        // The alarmed user event must take the alarmed colour and the plain one the event colour,
        // and the two colours must differ.
        assertEquals(CustomizationHelper.getAlarmedEventColor(app), call.color)
        assertEquals(CustomizationHelper.getEventColor(app), walk.color)
        assertNotEquals(call.color, walk.color)
        // a user event whose time has passed today is struck through; imported ones never are
        assertTrue(todayRows.getValue("Breakfast").struck)
        // Standup at 00:05 has usually passed as well, yet Breakfast is the only row allowed to be
        // struck.
        assertEquals(listOf("Breakfast"), todayRows.values.filter { it.struck }.map { it.text.substringAfterLast(": ") })
    }

    @Test
    fun monthHeaderRowShowsTheChosenPhotoElseTheThemeElseTheColour() {
        val app = AppHost.start()
        val (id, _) = addWidget(app)
        // Each check builds a fresh factory, so the rows are loaded from scratch after the
        // settings have just changed.
        fun header(): View {
            val factory = listFactory(id)
            // a host asks for rows off its main thread, where the photo can load; no events: the header is row 1
            var row: RemoteViews? = null
            // join waits at most 10 seconds. If the thread has not finished by then, row stays
            // null and the !! fails the test.
            thread { row = factory.getViewAt(1) }.join(10_000)
            assertEquals(R.layout.widget_header_item, row!!.layoutId)
            return row!!.apply(app, FrameLayout(app))
        }

        CustomizationHelper.setTheme(-1, app)
        CustomizationHelper.setBackgroundColor("#00FF00", app)
        header().let {
            assertEquals(View.GONE, it.findViewById<View>(R.id.headerBackground).visibility)
            // With no theme the picture is gone, and the row background is #00FF00 as opaque
            // green.
            assertEquals(0xFF00FF00.toInt(), (it.background as ColorDrawable).color)
        }

        CustomizationHelper.setTheme(2, app)
        header().let {
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.headerBackground).visibility)
            // With theme 2 the picture is shown over a background colour of 0, which is fully
            // transparent.
            assertEquals(0, (it.background as ColorDrawable).color)
        }

        val photo = File(app.filesDir, "photo.png")
        // The photo is a 40 by 10 PNG written into the app's files directory.
        ImageIO.write(BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", photo)
        CustomizationHelper.setBackgroundImage(app, Uri.fromFile(photo))
        // the photo, through the app's file provider, wins over the theme and is cut to the row
        val image = header().findViewById<ImageView>(R.id.headerBackground)
        assertEquals(View.VISIBLE, image.visibility)
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val metrics = app.resources.displayMetrics
        // The expected size is the screen width by 36 dp. For example, a width of 720 pixels at
        // density 2.0 gives 720 by 72.
        assertEquals(metrics.widthPixels to (36 * metrics.density).toInt(), bitmap.width to bitmap.height)
    }

    @Test
    fun newDayRefreshComesByExactAlarmElseByWorkerAndOnDateChange() {
        val app = AppHost.start()
        // Exact alarms are refused before the widget is added, so adding it must schedule the
        // fallback worker.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // This is the start of tomorrow in the system zone, in epoch milliseconds.
        val nextMidnight = java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        fun headerColor(widget: () -> View) = (widget().findViewById<View>(R.id.headerContainer).background as ColorDrawable).color

        // exact alarms refused: the worker waits for midnight
        val (_, widget) = addWidget(app)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("WidgetUpdate").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The worker's next run may differ from the computed midnight by up to one second either
        // way.
        assertTrue(work.nextScheduleTimeMillis - nextMidnight in -1000..1000)

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Once exact alarms are allowed, scheduling must leave exactly one alarm at the next
        // midnight.
        AlarmHelper.scheduleMidnightUpdate(app)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(nextMidnight, alarm.triggerAtTime)

        // the alarm rebuilds the widget and sets the next one
        CustomizationHelper.setTheme(-1, app)
        // The colour is written straight to the preferences rather than through the setter, so the
        // change that the next assertion sees comes from the alarm.
        prefs.edit().putString(CustomizationHelper.PREF_COLOR_BG, "#0000FF").commit()
        alarms.fireAlarm(alarm)
        // The looper is idled so that whatever the alarm queued on the main thread runs before the
        // header is read.
        ShadowLooper.idleMainLooper()
        assertEquals(0xFF0000FF.toInt(), headerColor(widget))
        // After firing, a single alarm is again set for the same next midnight.
        assertEquals(nextMidnight, alarms.scheduledAlarms.single().triggerAtTime)

        // so does the system's date change
        prefs.edit().putString(CustomizationHelper.PREF_COLOR_BG, "#00FFFF").commit()
        // The date-change broadcast must rebuild the header in the same way.
        app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        ShadowLooper.idleMainLooper()
        assertEquals(0xFF00FFFF.toInt(), headerColor(widget))
    }
}
