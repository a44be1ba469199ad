/*
 * Runs ReminderWorker directly twice on the same preferences and checks what each run leaves: the
 * posted notification, the stored reminder count, and the delay of the next waiting run of the
 * unique work "reminder_work". The first run starts from count 2, with the app last opened 10 days
 * ago. It is expected to post, raise the count to 3 and wait 12 days. The second run comes after
 * the last opening is moved to 9 days ago. It must post nothing and leave both the count and the
 * delay unchanged.
 */
package com.midarex.alarm

import android.app.NotificationManager
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.alarm.AlarmHost.runWorker
import com.midarex.alarm.AlarmHost.text
import com.midarex.util.CustomizationHelper
import com.midarex.util.ReminderWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Job: the come-back reminder after the app has not been opened for a while. */
@RunWith(RobolectricTestRunner::class)
class ComeBackReminderTest {

    @Test
    fun reminderIsPostedAfterTheWaitAndRescheduledLonger() {
        val app = AppHost.start()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single fails unless exactly one run of the unique work is waiting, so each reschedule
        // must leave one enqueued run, not add a second.
        fun pendingDelay() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("reminder_work").get()
            .single { it.state == WorkInfo.State.ENQUEUED }.initialDelayMillis

        // Second reminder round (8 days), the app last opened 10 days ago
        prefs.edit().putInt(CustomizationHelper.PREF_NOTIFICATION_REMINDER_COUNT, 2)
            .putLong(CustomizationHelper.PREF_LAST_OPENED_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)).commit()
        runWorker(app, ReminderWorker::class.java)
        val posted = notifications.getNotification(1001)
        assertEquals("reminder_channel", posted.channelId)
        assertEquals(app.getString(R.string.get_extra_reminder_today), text(posted))
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        assertEquals(3, CustomizationHelper.getNotificationReminderCount(app))
        // Round 3 waits 3 × 96 h = 288 h, which is 12 days; round 2's 8 days fits the same rule, 2
        // × 96 h = 192 h.
        assertEquals(TimeUnit.HOURS.toMillis(3 * 96), pendingDelay())

        // Opened 9 days ago: the third round (12 days) has not passed; it waits again
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // The notifications were cleared just before this, so the null check below sees only what
        // the second run posts; 9 days is short of the 12 days round 3 waits.
        prefs.edit().putLong(CustomizationHelper.PREF_LAST_OPENED_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(9)).commit()
        runWorker(app, ReminderWorker::class.java)
        assertNull(notifications.getNotification(1001))
        assertEquals(3, CustomizationHelper.getNotificationReminderCount(app))
        assertEquals(TimeUnit.HOURS.toMillis(3 * 96), pendingDelay())
    }
}
