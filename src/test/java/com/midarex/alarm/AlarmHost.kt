package com.midarex.alarm

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import com.midarex.AppHost
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowLooper
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import java.util.UUID

/** The system's side of alarms, notifications and work, as the tests of this package look at it. */
object AlarmHost {

    /** Waits until work under each tag was enqueued and has finished; returns their states. */
    fun awaitWork(app: Application, vararg tags: String): List<WorkInfo.State> =
        tags.flatMap { tag -> AppHost.awaitWork(app, WorkQuery.fromTags(tag)).also { assertTrue(tag, it.all { it.isFinished }) } }

    /** Drops finished work from WorkManager's records, so that [awaitWork] waits for work enqueued after this. */
    fun forgetFinishedWork(app: Application) {
        WorkManager.getInstance(app).pruneWork().result.get()
    }

    fun alarms(app: Application): List<ScheduledAlarm> =
        shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    /** The scheduled alarms whose intent goes to [target]. */
    fun alarmsTo(app: Application, target: Class<*>): List<ScheduledAlarm> =
        alarms(app).filter { shadowOf(it.operation).savedIntent.component?.className == target.name }

    /** Empties AlarmManager, as a restart of the phone does. */
    fun clearAlarms(app: Application) {
        val alarmManager = app.getSystemService(AlarmManager::class.java)
        alarms(app).forEach { alarmManager.cancel(it.operation) }
    }

    /** Delivers the alarm's intent as AlarmManager does when its time comes, and runs what it posts. */
    fun fire(app: Application, alarm: ScheduledAlarm) {
        shadowOf(app.getSystemService(AlarmManager::class.java)).fireAlarm(alarm)
        ShadowLooper.idleMainLooper()
    }

    fun notifications(app: Application): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    fun text(notification: Notification): String =
        notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /** Runs a worker as WorkManager does once its delay has passed (a delay of hours cannot pass in a test). */
    fun <W : Worker> runWorker(app: Context, worker: Class<W>): ListenableWorker.Result {
        // The parts of WorkerParameters a Worker's doWork does not touch are left out
        val params = WorkerParameters::class.java.constructors.single().newInstance(UUID.randomUUID(), Data.EMPTY,
            emptyList<String>(), WorkerParameters.RuntimeExtras(), 1, 0, null, Dispatchers.Default, null, null, null, null)
        return worker.getConstructor(Context::class.java, WorkerParameters::class.java).newInstance(app, params).doWork()
    }

    /**
     * Sets the default time zone to the whole-hour offset where it is now between 12:00 and 13:00, so that
     * tests about today's events can use afternoon times whatever the hour the suite runs at.
     */
    fun atLocalNoon() {
        val offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).hour
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
    }
}
