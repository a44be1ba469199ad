/*
 * Drives MainActivity's create and edit dialogs through Robolectric as a user would, adding a
 * reminder to an event on a fixed day. It then waits for the ScheduleRemindersWorker runs the
 * saves start and fires the one reminder alarm they leave. A notification reminder must post its
 * notice. On the free tier, a second reminder must open the limitation dialog, which leads to
 * RemoveAdsActivity. An alarm reminder added in the edit dialog must survive an activity
 * recreation and then start AudioAlarmService. The helpers are extensions on MainActivity, so
 * every dialog is looked up on that activity.
 */
package com.midarex.alarm

import android.Manifest
import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.activity.RemoveAdsActivity
import com.midarex.alarm.AlarmHost.alarmsTo
import com.midarex.alarm.AlarmHost.fire
import com.midarex.alarm.AlarmHost.notifications
import com.midarex.alarm.AlarmHost.text
import com.midarex.database.DBHelper
import com.midarex.list.MainScreen
import com.midarex.list.MainScreen.dialog
import com.midarex.list.MainScreen.waitUntil
import com.midarex.dialog.CreateEventDialog
import com.midarex.dialog.EditEventDialog
import com.midarex.dialog.LimitationDialog
import com.midarex.dialog.ReminderDialog
import com.midarex.util.AlarmType
import com.midarex.util.AudioAlarmService
import com.midarex.util.CustomizationHelper
import com.midarex.util.ReminderAlarmBroadCast
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.ScheduleRemindersWorker
import com.midarex.util.getReminder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/** Job: a reminder set on an event in the create/edit dialogs is scheduled and fires. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    /**
     * The fixed event day is picked in the date dialog and checked again by eventStart.
     */
    private val day = LocalDate.of(2030, 3, 10)

    /**
     * The subscription status is set before the screen launches; notification posting and exact
     * alarms are allowed up front for every test.
     */
    private fun startMain(subscribed: Boolean): Pair<Application, ActivityController<MainActivity>> {
        val app = AppHost.startOnboarded()
        if (subscribed) runBlocking { CustomizationHelper.setSubStatus(app, true) }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        return app to MainScreen.launch(app)
    }

    /** Switches reminders on, taps "add reminder", picks the type and saves. */
    private fun MainActivity.addReminder(form: View, type: AlarmType) {
        form.findViewById<View>(R.id.reminderSwitch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        form.findViewById<View>(R.id.add_reminder).performClick()
        val picker = dialog(this, ReminderDialog::class.java).requireView()
        picker.findViewById<View>(if (type == AlarmType.ALARM) R.id.alarm_button else R.id.notification_button).performClick()
        picker.findViewById<View>(R.id.save_button).performClick()
        // Idling the main looper lets the dialog's save reach the form before the caller goes on.
        ShadowLooper.idleMainLooper()
    }

    /** Menu "add", title and date typed in; a reminder of [type] when given; OK. The day's list then shows it. */
    private fun MainActivity.createEvent(title: String, type: AlarmType?): RecyclerView {
        shadowOf(this).clickMenuItem(R.id.actionAdd)
        val form = dialog(this, CreateEventDialog::class.java).requireView()
        form.findViewById<EditText>(R.id.etEventName).setText(title)
        form.findViewById<View>(R.id.tvStartDate).performClick()
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based while monthValue starts at 1, so monthValue 3 is
        // passed as 2.
        datePicker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        type?.let { addReminder(form, it) }
        form.findViewById<View>(R.id.btnOK).performClick()
        val list = findViewById<RecyclerView>(R.id.listEvents)
        // Polling until the list shows one row means the event is saved and listed before the
        // caller uses the list.
        waitUntil { list.childCount == 1 }
        return list
    }

    /** The saved event's start on [day], to the minute. */
    private fun eventStart(app: Application): Long {
        val event = DBHelper.getInstance(app)!!.db!!.eventDAO().getAllAsList().single()
        assertEquals(day, event.start_date)
        // Seconds and nanos are zeroed because reminder times count from the start to the minute;
        // a start of 10:15:42 becomes 10:15:00 before comparing.
        return day.atTime(event.event_time!!.withSecond(0).withNano(0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    /**
     * The reminder's alarm, once the [runs] scheduler runs that the saves started are done: each run sets the
     * same alarm again, which replaces the one that was there.
     */
    private fun awaitReminderAlarm(app: Application, runs: Int): ShadowAlarmManager.ScheduledAlarm {
        waitUntil {
            // Requiring works.size == runs also waits for a run a later save enqueues; checking
            // isFinished alone would pass before that run even existed.
            WorkManager.getInstance(app).getWorkInfosByTag(ScheduleRemindersWorker.TAG).get()
                .let { works -> works.size == runs && works.all { it.state.isFinished } }
        }
        return alarmsTo(app, ReminderAlarmBroadCast::class.java).single()
    }

    @Test
    fun notificationReminderFromCreateDialogFiresThenFreeTierLimitsTheNextOne() {
        val (app, controller) = startMain(subscribed = false)
        val main = controller.get()
        val list = main.createEvent("Dentist", AlarmType.NOTIFICATION)

        // The dialog's default: one hour before, as a notification
        val alarm = awaitReminderAlarm(app, runs = 1)
        // 3_600_000 ms is 60 × 60 × 1000, one hour before the start.
        assertEquals(eventStart(app) - 3_600_000, alarm.triggerAtTime)
        fire(app, alarm)
        val posted = notifications(app).single()
        assertEquals("NOTIFICATION_CONSTANTS_CHANNEL_ID", posted.channelId)
        assertEquals(app.getString(R.string.reminder_left, "1", app.getString(R.string.hours)) + "Dentist", text(posted))

        // A second reminder within 24 h, here from the edit dialog, is past the free tier
        list.getChildAt(0).findViewById<View>(R.id.btnEdit).performClick()
        // Without a subscription, add reminder in the edit dialog leads to LimitationDialog, whose
        // go_premium button starts RemoveAdsActivity.
        dialog(main, EditEventDialog::class.java).requireView().findViewById<View>(R.id.add_reminder).performClick()
        dialog(main, LimitationDialog::class.java).requireView().findViewById<View>(R.id.go_premium).performClick()
        assertEquals(RemoveAdsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun alarmReminderAddedInEditDialogStartsTheAlarm() {
        // Subscribed, so the edit dialog's add reminder reaches ReminderDialog without the
        // limitation step.
        val (app, controller) = startMain(subscribed = true)
        val list = controller.get().createEvent("Gym", type = null)
        list.getChildAt(0).findViewById<View>(R.id.btnEdit).performClick()
        controller.get().addReminder(dialog(controller.get(), EditEventDialog::class.java).requireView(), AlarmType.ALARM)
        // The reminder added before a rotation is still in the form after it
        val main = controller.recreate().get()
        ShadowLooper.idleMainLooper()
        val form = dialog(main, EditEventDialog::class.java).requireView()
        assertEquals(1, form.findViewById<ViewGroup>(R.id.reminders_list).childCount)
        form.findViewById<View>(R.id.btnOK).performClick()
        // Two runs: one from the create save and one from the edit save; the alarm left is the
        // one-hour alarm the edit added.
        val alarm = awaitReminderAlarm(app, runs = 2)
        assertEquals(eventStart(app) - 3_600_000, alarm.triggerAtTime)
        fire(app, alarm)
        val started = shadowOf(app).nextStartedService
        assertEquals(AudioAlarmService::class.java.name, started.component!!.className)
        assertEquals(AudioAlarmService.ACTION_START_ALARM, started.action)
        assertEquals("Gym", started.getStringExtra("extraEventTitle"))
        // getReminder reads the reminder back from the service intent; it must equal the one-hour
        // default with the chosen ALARM type.
        assertEquals(ReminderDate(1, ReminderTimeUnit.HOURS, AlarmType.ALARM), started.getReminder())
    }
}
