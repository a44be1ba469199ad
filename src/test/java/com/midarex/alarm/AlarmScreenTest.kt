/*
 * Drives one alarm end to end: an event is stored, the scheduling work sets an AlarmManager entry
 * for AudioAlarmService, firing it starts the service, and the service opens AlarmActivity over a
 * locked screen. ring builds that state and returns its pieces in Ringing. assertDismissed checks
 * what the swipe and Back tests share afterwards: the screen finishing, the service stopped by
 * itself, one due notification keyed by the event id that leads to MainActivity, and MainActivity
 * started. Two further tests check that the alarm carries the current title after an edit, and
 * that a service started for an id with no stored event stops without opening a screen.
 */
package com.midarex.alarm

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.activity.AlarmActivity
import com.midarex.alarm.AlarmHost.alarmsTo
import com.midarex.alarm.AlarmHost.awaitWork
import com.midarex.alarm.AlarmHost.fire
import com.midarex.alarm.AlarmHost.notifications
import com.midarex.alarm.AlarmHost.text
import com.midarex.database.DBHelper
import com.midarex.list.MainScreen
import com.midarex.list.MainScreen.waitUntil
import com.midarex.database.EventEntity
import com.midarex.sync.ScheduleAlarmsWorker
import com.midarex.util.AlarmDueNotificationHelper
import com.midarex.util.AudioAlarmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.util.Properties
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/** Job: the alarm rings at the event's alarm time and is dismissed. */
@RunWith(RobolectricTestRunner::class)
class AlarmScreenTest {

    /**
     * A fixed future date, so the 09:00 alarm is always still ahead when it is scheduled.
     */
    private val day = LocalDate.of(2030, 3, 10)

    /**
     * Keeps the controllers, so tests can drive the screen's and the service's later lifecycle
     * steps and their teardown.
     */
    private class Ringing(val app: Application, val eventId: Long, val service: ServiceController<AudioAlarmService>, val screen: ActivityController<AlarmActivity>)

    /** An event "Gym" with an alarm at 09:00 on [day]: the app schedules it, the alarm fires, the service starts and opens the screen. */
    private fun ring(): Ringing {
        val app = AppHost.startOnboarded()
        // Granted up front, because the assertions expect notifications to be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val id = DBHelper.getInstance(app)!!.db!!.eventDAO()
            .insert(EventEntity.getUserManualEventFrom("Gym", day, day, LocalTime.of(9, 30), LocalTime.of(9, 0), 0, null, null))
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(app)
        awaitWork(app, ScheduleAlarmsWorker.TAG)

        val alarm = alarmsTo(app, AudioAlarmService::class.java).single()
        assertEquals(day.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
        // The alarm's pending intent must start a foreground service, since the app may be in the
        // background when it fires.
        assertTrue(shadowOf(alarm.operation).isForegroundService)
        fire(app, alarm)
        // Firing only records the started intent. The service is built from that intent and given
        // onStartCommand, as the system would do.
        val service = Robolectric.buildService(AudioAlarmService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertEquals(9847, shadowOf(service.get()).lastForegroundNotificationId)

        val toScreen = shadowOf(app).nextStartedActivity
        assertEquals(AlarmActivity::class.java.name, toScreen.component!!.className)
        // Must run before the activity is built, because the activity info is read when the
        // activity is created.
        carryOverBackCallbackOptIn(app)
        // The alarm rings on a locked phone
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // Window focus is set so key input, as in the Back test, reaches this window.
        val screen = Robolectric.buildActivity(AlarmActivity::class.java, toScreen).setup().windowFocusChanged(true)
        assertEquals("Gym", screen.get().findViewById<TextView>(R.id.tvEventName).text.toString())
        return Ringing(app, id, service, screen)
    }

    /**
     * The host's package parser does not read android:enableOnBackInvokedCallback from the manifest; the
     * system's does. Give the parsed activities the flag their manifest entry sets.
     */
    private fun carryOverBackCallbackOptIn(app: Application) {
        // The Android Gradle plugin's generated test config gives the path of the merged manifest.
        val config = Properties().apply { AlarmScreenTest::class.java.classLoader.getResourceAsStream("com/android/tools/test_config.properties").use { load(it) } }
        val activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(java.io.File(config.getProperty("android_merged_manifest"))).getElementsByTagName("activity")
        for (i in 0 until activities.length) {
            val entry = activities.item(i) as Element
            if (entry.getAttribute("android:enableOnBackInvokedCallback") != "true") continue
            // Manifest names are joined onto the package name, so an entry written as
            // ".activity.AlarmActivity" resolves to com.midarex.activity.AlarmActivity.
            val info = app.packageManager.getActivityInfo(ComponentName(app.packageName, app.packageName + entry.getAttribute("android:name")), 0)
            info.privateFlags = info.privateFlags or ActivityInfo.PRIVATE_FLAG_ENABLE_ON_BACK_INVOKED_CALLBACK
            shadowOf(app.packageManager).addOrUpdateActivity(info)
        }
    }

    /** The alarm stopped, the "due" notification is posted and MainActivity opens; the notification leads to the event. */
    private fun Ringing.assertDismissed() {
        // Polled, because the screen finishing and the service stopping happen through later
        // looper work, not within the dismissing call.
        waitUntil { screen.get().isFinishing && shadowOf(service.get()).isStoppedBySelf }
        val due = notifications(app).single()
        assertEquals("ALARM_DUE_CHANNEL", due.channelId)
        assertEquals(app.getString(R.string.due_notification_format, "Gym"), text(due))
        // The due notification is posted under the event id narrowed to Int, so a second alarm for
        // the same event replaces it.
        assertEquals(due, shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(eventId.toInt()))
        val toEvent = shadowOf(due.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, toEvent.component!!.className)
        assertEquals(eventId, toEvent.getLongExtra(AlarmDueNotificationHelper.EXTRA_NAVIGATE_TO_EVENT_ID, -1))
        // Besides posting the notification, dismissing opens MainActivity directly.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The system then destroys the finished screen and the stopped service
        screen.pause().stop().destroy()
        service.destroy()
    }

    @Test
    fun alarmRingsAtAlarmTimeAndSwipeDismissesIt() {
        val ringing = ring()
        val swipe = ringing.screen.get().findViewById<View>(R.id.btnDismissSwipe)
        // A point at 90% of the button's width serves as the end of the track for both gestures.
        val end = swipe.width * 0.9f
        // A tap near the end, with no swipe, leaves the button at the start and the alarm ringing
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, end, 1f, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, end, 1f, 0))
        // Two seconds let any return movement settle before the thumb's position is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The second child is the one that moves; an x of 0 means it is back at the start.
        assertEquals(0f, (swipe as ViewGroup).getChildAt(1).x)
        assertFalse(ringing.screen.get().isFinishing)
        // A real swipe: down at x=1, a move to the end, then up there.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, end, 1f, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, end, 1f, 0))
        ringing.assertDismissed()

        // The due notice shows the event's day, years beyond the months the calendar was set up with
        val main = MainScreen.launch(ringing.app, shadowOf(notifications(ringing.app).single().contentIntent).savedIntent).get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // 2030 lies outside the months prepared at launch, yet the selection must still reach that
        // day.
        waitUntil { main.mSelectedDate == day }
    }

    @Test
    fun backKeyDismissesTheAlarmLikeTheSwipe() {
        val ringing = ring()
        // As the input system delivers a press of Back to the focused window
        val window = ringing.screen.get().window.decorView.viewRootImpl
        window.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ringing.assertDismissed()
    }

    @Test
    fun alarmSetBeforeTheTitleWasEditedRingsWithTheNewTitle() {
        val app = AppHost.startOnboarded()
        val dao = DBHelper.getInstance(app)!!.db!!.eventDAO()
        val event = EventEntity.getUserManualEventFrom("Gym", day, day, LocalTime.of(9, 30), LocalTime.of(9, 0), 0, null, null)
        // The generated id is stored back, so the later update matches this row.
        event.event_id = dao.insert(event)
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(app)
        awaitWork(app, ScheduleAlarmsWorker.TAG)
        // Editing after scheduling; single() below shows the rerun leaves one alarm, not one for
        // each title.
        dao.update(event.apply { title = "Pool" })
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(app)
        awaitWork(app, ScheduleAlarmsWorker.TAG)

        val alarm = alarmsTo(app, AudioAlarmService::class.java).single()
        assertEquals("Pool", shadowOf(alarm.operation).savedIntent.getStringExtra("extraEventTitle"))
    }

    @Test
    fun alarmOfDeletedEventDoesNotRing() {
        val app = AppHost.startOnboarded()
        // Id 41 is never inserted, so AppHost's fresh database has no event with it.
        val service = Robolectric.buildService(AudioAlarmService::class.java, AudioAlarmService.getAlarmIntent(app, "Gym", 41))
            .create().startCommand(0, 1)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // No alarm screen opens for a missing event.
        assertNull(shadowOf(app).nextStartedActivity)
        service.destroy()
    }
}
