/*
 * Follows a fresh start from the launcher. MainActivity sends the user to GetStartActivity, which
 * leads to PermissionActivity, whose finish button returns to MainActivity showing the current
 * month. After each hop the test reads the next started activity and builds it from that intent.
 * Before building MainActivity the second time, it waits for AppStore to stop reporting a first
 * launch.
 */
package com.midarex.start

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.activity.GetStartActivity
import com.midarex.activity.PermissionActivity
import com.midarex.datastore.AppStore
import com.kizitonwose.calendarview.CalendarView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.YearMonth
import org.threeten.bp.format.TextStyle
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FirstStartTest {

    @Test
    fun launcherLeadsThroughGetStartAndPermissionsToThisMonthsCalendar() {
        val app = AppHost.start()
        // Starts MainActivity with the package's launch intent, as the launcher would.
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        ShadowLooper.idleMainLooper()

        val toGetStart = shadowOf(app).nextStartedActivity
        assertEquals(GetStartActivity::class.java.name, toGetStart.component!!.className)
        val getStart = Robolectric.buildActivity(GetStartActivity::class.java, toGetStart).setup().get()
        getStart.findViewById<View>(R.id.get_start).performClick()

        val toPermission = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, toPermission.component!!.className)
        val permission = Robolectric.buildActivity(PermissionActivity::class.java, toPermission).setup().get()
        val consent = permission.findViewById<SwitchCompat>(R.id.consent_switch)
        // The switch is toggled with a down touch and an up touch 50 ms apart, and the looper is
        // idled before isChecked is read.
        consent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        consent.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
        ShadowLooper.idleMainLooper()
        assertTrue(consent.isChecked)
        permission.findViewById<View>(R.id.finishButton).performClick()

        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val store = AppStore(app)
        // Polls the store every 20 ms for up to five seconds; if the flag never clears, the loop
        // ends and the test carries on.
        val deadline = System.currentTimeMillis() + 5000
        while (runBlocking { store.isFirstLaunch() } && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        ShadowLooper.idleMainLooper()
        // The second MainActivity must not finish, so it does not send the user away again.
        assertFalse(main.isFinishing)
        val month = YearMonth.now()
        assertEquals(month, main.findViewById<CalendarView>(R.id.calendarView).findFirstVisibleMonth()?.yearMonth)
        val title = main.findViewById<TextView>(R.id.top_month_title).text.toString()
        // The title must contain the full month name in the default locale, ignoring case.
        assertTrue(title, title.contains(month.month.getDisplayName(TextStyle.FULL, Locale.getDefault()), ignoreCase = true))
    }
}
