/*
 * Tests the in-app update prompt and the review prompt built on the Play Core libraries, with
 * FakeAppUpdateManager standing in for the store. The fake is put into EventViewModel's lazily
 * created update manager by reflection before any check runs. The update rules are then driven by
 * rewriting timestamps in default shared preferences. The review test launches MainActivity
 * several times over a prepared AppStore and reads back the stored review day, while the request
 * itself is detected in the Play Core log.
 */
package com.midarex.billing

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.datastore.AppStore
import com.midarex.dialog.UpdateDialog
import com.midarex.util.CustomizationHelper
import com.midarex.viewmodel.EventViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateReviewTest {

    @Test
    fun anUpdateInTheStoreShowsTheDialogWhoseButtonOpensTheStorePage() {
        val app = AppHost.startOnboarded()
        // Only created, not started: the fake goes in before the later lifecycle steps, during
        // which the dialog appears.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val main = controller.get()
        store(main.vmEvents!!, FakeAppUpdateManager(app).apply { setUpdateAvailable(2) })
        controller.start().postCreate(null).resume().visible()
        ShadowLooper.idleMainLooper()

        val dialog = main.supportFragmentManager.findFragmentByTag(UpdateDialog::class.java.name) as DialogFragment
        // An update that is not forced keeps the Later button.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.later_btn).visibility)
        dialog.requireView().findViewById<View>(R.id.update_btn).performClick()
        val toStore = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, toStore.action)
        // The button opens the store's details page for this package and aims the intent at the
        // Play Store app by package name.
        assertEquals("market://details?id=com.midarex", toStore.dataString)
        assertEquals("com.android.vending", toStore.`package`)
    }

    @Test
    fun updatePromptComesEverySevenDaysAndIsForcedAfterAYearExceptForSubscribers() {
        val app = AppHost.start()
        val store = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        val vm = EventViewModel(app).also { store(it, store) }
        // Runs one check, idles so the fake's task can complete, and returns the LiveData value,
        // which is null if nothing was posted.
        fun prompt(subscribed: Boolean = false): Boolean? {
            vm.checkForUpdate(subscribed)
            ShadowLooper.idleMainLooper()
            return vm.shouldShowUpdateDialog.value
        }
        assertEquals(true, prompt())
        // The dialog was just shown, so an immediate second check says no. Six days later it is
        // still no; seven days later it is yes.
        assertEquals(false, prompt())
        daysAgo(app, CustomizationHelper.PREF_UPDATE_DIALOG_LAST_SHOWN, 6)
        assertEquals(false, prompt())
        daysAgo(app, CustomizationHelper.PREF_UPDATE_DIALOG_LAST_SHOWN, 7)
        assertEquals(true, prompt())

        // An update waiting since a year ago is forced on every check, with no "later", unless subscribed
        daysAgo(app, CustomizationHelper.PREF_UPDATE_DUE_DATE, 364)
        // The last-shown time is fresh from the previous check, so only the due date decides here.
        // At 364 days the update is not forced; at 365 it is forced and shown despite the recent
        // showing, but never for a subscriber.
        assertEquals(false, prompt())
        daysAgo(app, CustomizationHelper.PREF_UPDATE_DUE_DATE, 365)
        assertEquals(true, prompt())
        assertEquals(false, prompt(subscribed = true))
        // With the due date still a year back, a freshly shown UpdateDialog hides Later. A plain
        // FragmentActivity is enough to host it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val forced = UpdateDialog().also { it.show(host.supportFragmentManager, "update") }
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, forced.requireView().findViewById<View>(R.id.later_btn).visibility)

        // Once the store has nothing new, the year starts again
        store.setUpdateNotAvailable()
        // With no update available, the check says no and the forced state is cleared, so a later
        // update starts a new year.
        assertEquals(false, prompt())
        assertFalse(CustomizationHelper.shouldShowForceUpdateDialog(app))
    }

    @Test
    fun reviewPromptComesFiveDaysAfterTheFirstLaunchThenEveryElevenDays() {
        val app = AppHost.start()
        val appStore = AppStore(app)
        runBlocking {
            // Prepares stored state for the launches below: first launch done, a version code, and
            // both prompts marked as displayed.
            appStore.updateIsFirstLaunch()
            appStore.updateVersionCode("1")
            appStore.setIsNotificationDisplayed(true)
            appStore.setIsOverAppsPermissionDisplayed(true)
        }
        val today = LocalDate.now()
        // The first launch sets the review day five days ahead. Neither this launch nor the next
        // requests a review, which the log check after them confirms.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertReviewDay(appStore, today.plusDays(5))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(reviewRequested())

        // Moving the review day to today makes the next launch request a review and push the day
        // 11 days ahead.
        runBlocking { appStore.updateReviewDay(today.toString()) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(reviewRequested())
        assertReviewDay(appStore, today.plusDays(11))
    }

    /** The Play review library logs each request it gets (here it then finds no Play Store). */
    private fun reviewRequested() =
        ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview (com.midarex)") }

    private fun assertReviewDay(appStore: AppStore, day: LocalDate) {
        val deadline = System.currentTimeMillis() + 5000
        // The stored day may be written after setup() returns, so this polls for up to 5000 ms
        // before the final assertion.
        while (runBlocking { appStore.getLastReviewDay() } != day.toString() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(day.toString(), runBlocking { appStore.getLastReviewDay() })
    }

    /**
     * Stores a millisecond timestamp the given number of days before now. For 7 days that is now
     * minus 604,800,000.
     */
    private fun daysAgo(app: Application, pref: String, days: Long) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong(pref, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).commit()
    }

    /** The store the view model asks: the app-update library's fake in place of Google Play. */
    private fun store(vm: EventViewModel, manager: AppUpdateManager) {
        // Replaces the field behind the by-lazy appUpdateManager property, named with a $delegate
        // suffix, with an already initialised Lazy. The view model's first read then returns the
        // given manager.
        EventViewModel::class.java.getDeclaredField("appUpdateManager\$delegate")
            .apply { isAccessible = true }.set(vm, lazyOf(manager))
    }
}
