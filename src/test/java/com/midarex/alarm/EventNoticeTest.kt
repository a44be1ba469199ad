/*
 * Seeds the event table with two events: a user event today at 15:00 without an alarm, and a
 * holiday well ahead. It runs the alarm schedulers and checks the AlarmManager entries they leave,
 * as one trigger time per receiver class. It then fires every alarm in time order and runs the
 * foreground service one of them starts. Last, it compares the posted notices' texts and the day
 * each tap opens. The second test calls RemindEventReceiver by hand. It checks that a notice's tap
 * intent brings MainActivity to the event's day, both when it starts the activity and when it
 * reaches a running one.
 */
package com.midarex.alarm

import android.Manifest
import android.content.Intent
import android.widget.TextView
import com.kizitonwose.calendarview.CalendarView
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.alarm.AlarmHost.alarms
import com.midarex.alarm.AlarmHost.awaitWork
import com.midarex.alarm.AlarmHost.fire
import com.midarex.alarm.AlarmHost.notifications
import com.midarex.alarm.AlarmHost.text
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.list.MainScreen
import com.midarex.sync.AlarmSchedulerService
import com.midarex.util.AlarmNotificationService
import com.midarex.util.NoAlarmEventReceiver
import com.midarex.util.RemindEventReceiver
import com.midarex.util.Schedule2DaysRemindEventReceiver
import com.midarex.util.Schedule30DaysRemindEventReceiver
import com.midarex.util.Schedule7DaysRemindEventReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Job: notifications at an event's time and in advance, each scheduled by its worker. */
@RunWith(RobolectricTestRunner::class)
class EventNoticeTest {

    /** The schedulers' tags, as AlarmSchedulerService enqueues them. */
    private val schedulerTags = arrayOf("ScheduleRemindersWorker", "ScheduleAlarmsWorker", "ScheduleRemindAlarms",
        "ScheduleNoAlarmWorker", "Schedule2DaysRemindAla", "Schedule7DaysEventRecei", "Schedule30DaysEventRec")

    /**
     * Setting the default zone to null restores the system zone after each test, so a zone changed
     * during one test cannot shift the times a later test computes.
     */
    @After
    fun systemZone() = TimeZone.setDefault(null)

    /**
     * Converts to epoch millis in the default zone, the unit of ScheduledAlarm.triggerAtTime, so
     * expected and scheduled times compare as plain numbers.
     */
    private fun millis(at: LocalDateTime) = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun eventTimeAndAdvanceNoticesArePostedAndOpenTheEventsDay() {
        AlarmHost.atLocalNoon()
        val app = AppHost.startOnboarded()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val dao = DBHelper.getInstance(app)!!.db!!.eventDAO()
        val today = LocalDate.now()
        dao.insert(EventEntity.getUserManualEventFrom("Dentist", today, today, LocalTime.of(15, 0), null, 0, null, null))
        val holiday = LocalDate.of(2030, 3, 10)
        dao.insert(EventEntity.getHolidayEventFrom(77, "Spring Day", holiday, holiday))

        AlarmSchedulerService.startService(app)
        awaitWork(app, *schedulerTags)

        val eight = LocalTime.of(8, 0)
        // Worked times: the no-alarm receiver fires one second after the Dentist's 15:00, at
        // 15:00:01. The holiday's own notice fires at 08:00 on the day. The advance notices fire
        // at 08:00:01 one, two, seven and thirty days before it.
        val expected = mapOf(
            NoAlarmEventReceiver::class.java to today.atTime(15, 0, 1),
            AlarmNotificationService::class.java to holiday.atTime(eight),
            RemindEventReceiver::class.java to holiday.minusDays(1).atTime(8, 0, 1),
            Schedule2DaysRemindEventReceiver::class.java to holiday.minusDays(2).atTime(8, 0, 1),
            Schedule7DaysRemindEventReceiver::class.java to holiday.minusDays(7).atTime(8, 0, 1),
            Schedule30DaysRemindEventReceiver::class.java to holiday.minusDays(30).atTime(8, 0, 1))
        val scheduled = alarms(app).toList()
        // Keying both sides by the target component's class name makes the check fail on a missing
        // receiver, an unexpected one, or a wrong trigger time.
        assertEquals(expected.mapKeys { it.key.name }.mapValues { millis(it.value) },
            scheduled.associate { shadowOf(it.operation).savedIntent.component!!.className to it.triggerAtTime })

        // Only a firing that starts a service yields a next started service; that service is then
        // created and started with the same intent, to check it goes foreground under id 776.
        for (alarm in scheduled.sortedBy { it.triggerAtTime }) {
            fire(app, alarm)
            shadowOf(app).nextStartedService?.let {
                val service = Robolectric.buildService(AlarmNotificationService::class.java, it).create().startCommand(0, 1).get()
                assertEquals(776, shadowOf(service).lastForegroundNotificationId)
            }
        }
        val day = today.toString()
        val spring = holiday.toString()
        val posted = notifications(app)
        // Both lists are sorted by text, so the order in which alarms post does not matter; the
        // holiday's same-day notice has no selectedDate, and the others carry LocalDate.toString's
        // ISO form.
        assertEquals(listOf(
            "Dentist" to day,
            app.getString(R.string.tomorrow, "08:00") + " Spring Day" to spring,
            app.getString(R.string.after_2_days) + " Spring Day" to spring,
            app.getString(R.string.after_7_days) + " Spring Day" to spring,
            app.getString(R.string.after_30_days) + " Spring Day" to spring,
            app.getString(R.string.today) + " Spring Day" to null).sortedBy { it.first },
            posted.map { text(it) to shadowOf(it.contentIntent).savedIntent.getStringExtra("selectedDate") }.sortedBy { it.first })
        posted.forEach {
            assertEquals("NOTIFICATION_CONSTANTS_CHANNEL_ID", it.channelId)
            assertEquals(MainActivity::class.java.name, shadowOf(it.contentIntent).savedIntent.component!!.className)
        }
    }

    @Test
    fun aNoticesTapShowsItsEventsDayOnAFreshStartAndOnAnOpenScreen() {
        val app = AppHost.startOnboarded()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val dao = DBHelper.getInstance(app)!!.db!!.eventDAO()
        val spring = LocalDate.of(2030, 3, 10)
        val today = LocalDate.now()
        // Inserts a 09:00 event, hands RemindEventReceiver's action with the new row id straight
        // to onReceive, and returns the tap intent of the notice whose text ends with the title.
        fun tapOfNotice(title: String, date: LocalDate): Intent {
            val id = dao.insert(EventEntity.getUserManualEventFrom(title, date, date, LocalTime.of(9, 0), null, 0, null, null))
            RemindEventReceiver().onReceive(app, Intent("action_remind_events").putExtra("extraEventId", id))
            return shadowOf(notifications(app).first { text(it).endsWith(title) }.contentIntent).savedIntent
        }
        fun shows(screen: MainActivity, date: LocalDate, title: String) {
            // One second of main-looper time lets posted work run before the poll for the selected
            // date and exactly one row.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            MainScreen.waitUntil { screen.mSelectedDate == date && MainScreen.rows(screen.mEventsList!!).size == 1 }
            assertEquals(YearMonth.from(date), screen.findViewById<CalendarView>(R.id.calendarView).findFirstVisibleMonth()?.yearMonth)
            assertEquals(listOf(title), MainScreen.rows(screen.mEventsList!!).map { it.findViewById<TextView>(R.id.eventTitle).text.toString() })
        }

        // The first tap intent starts the activity fresh; the second goes through newIntent to the
        // same running instance, which must move from one day to the other.
        val controller = MainScreen.launch(app, tapOfNotice("Spring Day", spring))
        shows(controller.get(), spring, "Spring Day")
        controller.newIntent(tapOfNotice("Dentist", today))
        shows(controller.get(), today, "Dentist")
    }
}
