package com.midarex.list

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.database.EventDAO
import com.midarex.database.EventEntity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** What the tests of the main screen's jobs do as a person (and the host) would. */
internal object MainScreen {

    fun launcherIntent(app: Application): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Starts MainActivity from [intent] (the launcher's by default) and lets its first loads finish. */
    fun launch(app: Application, intent: Intent = launcherIntent(app)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { ShadowLooper.idleMainLooper() }

    /** Runs the main looper until [done] holds, while the app's own threads and Room's finish (10 s at most). */
    fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    fun dao(app: Application): EventDAO = DBHelper.getInstance(app)!!.db!!.eventDAO()

    /** An event as the user enters it: one day, 09:30, no alarm, no repeat. */
    fun userEvent(title: String, date: LocalDate): EventEntity =
        EventEntity.getUserManualEventFrom(title, date, date, LocalTime.of(9, 30), null, 0, null, null)

    fun menu(activity: FragmentActivity) = activity.findViewById<Toolbar>(R.id.toolbar).menu

    /** The dialog the app showed with its class name as the tag, once its transaction has run. */
    @Suppress("UNCHECKED_CAST")
    fun <T : DialogFragment> dialog(activity: FragmentActivity, cls: Class<T>): T {
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag(cls.name) as T
    }

    /** The rows the list shows, laid out as on a phone. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
