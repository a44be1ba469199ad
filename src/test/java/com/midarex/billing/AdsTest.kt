/*
 * Runs MainActivity, EventsActivity and SplashActivity with ads configured through
 * CustomizationHelper. It checks that a failed banner or native ad leaves the screens usable, that
 * an earned reward removes ads, and that a due splash shows the coming events and closes. It also
 * checks the plain rules: the new-user delay, the reward window, the splash interval and the
 * subscription. adReadyApp gives each test a known install age and ad setup. installedHoursAgo and
 * splashLastShown move time by writing the install time and the splash preference. Private
 * AdmobHelper fields are set by reflection on its singleton.
 */
package com.midarex.billing

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.activity.EventsActivity
import com.midarex.activity.SplashActivity
import com.midarex.adapter.EventAdapterNoAds
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.dialog.ExitDialog
import com.midarex.dialog.RemoveAdsDialog
import com.midarex.util.AdmobHelper
import com.midarex.util.CustomizationHelper
import com.midarex.util.shouldShowAdsForNewUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun bannerAndExitDialogAdsFailQuietlyAndTheScreensStayUsable() {
        val app = adReadyApp()
        addEvent(app, LocalDate.now(), "Dentist")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = main.findViewById<ViewGroup>(R.id.adBannerContainer)
        assertTrue(banner.getChildAt(0) is AdManagerAdView)
        // The banner view is in place while its container stays GONE, so a failed banner shows
        // nothing.
        assertEquals(View.GONE, banner.visibility)

        // Back on the main screen opens ExitDialog, found by its class-name tag, instead of
        // finishing the activity.
        main.onBackPressed()
        ShadowLooper.idleMainLooper()
        val exit = (main.supportFragmentManager.findFragmentByTag(ExitDialog::class.java.name) as DialogFragment).requireView()
        val progress = exit.findViewById<View>(R.id.ad_progress)
        // Once the progress hides, the native ad view must stay GONE while the dialog still shows
        // today's event.
        idleUntil { progress.visibility == View.GONE }
        assertEquals(View.GONE, progress.visibility)
        val nativeAd = exit.findViewById<ViewGroup>(R.id.adContainer).children.single { it is NativeAdView }
        assertEquals(View.GONE, nativeAd.visibility)
        assertTrue(exit.findViewById<TextView>(R.id.today_event_title).text.contains("Dentist"))
        exit.findViewById<View>(R.id.btnNo).performClick()
        ShadowLooper.idleMainLooper()
        // No closes the dialog and leaves the activity open.
        assertNull(main.supportFragmentManager.findFragmentByTag(ExitDialog::class.java.name))
        assertFalse(main.isFinishing)
    }

    @Test
    fun aRewardWatchedFromRemoveAdsTakesTheBannerAwayAndTheListGoesAdFree() {
        val app = adReadyApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = main.findViewById<ViewGroup>(R.id.adBannerContainer)
        // The banner container starts attached, so its removal after the reward can be seen.
        assertTrue(banner.parent != null)

        // A rewarded ad is ready (a test fake: the ads stand-in never loads one): Remove ads offers it in the dialog
        val rewardedAd = object : RewardedInterstitialAd() {
            override fun getFullScreenContentCallback(): FullScreenContentCallback? = null
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {}
            // show() grants the reward at once through the listener, so the dialog's flow
            // completes without any ad screen.
            override fun show(activity: Activity, listener: OnUserEarnedRewardListener) = listener.onUserEarnedReward(
                object : RewardItem { override fun getType() = "coins"; override fun getAmount() = 1 })
        }
        // getDeclaredField throws NoSuchFieldException if AdmobHelper has no field by this name.
        AdmobHelper::class.java.getDeclaredField("rewardedAd").apply { isAccessible = true }.set(AdmobHelper.getInstance(app), rewardedAd)
        shadowOf(main).clickMenuItem(R.id.actionRemoveAds)
        ShadowLooper.idleMainLooper()
        val dialog = (main.supportFragmentManager.findFragmentByTag(RemoveAdsDialog::class.java.name) as DialogFragment).dialog as AlertDialog
        // After the rewarded-ad button and then the positive button, the reward is recorded, the
        // banner container is detached, and a fresh EventsActivity uses the ad-free adapter.
        dialog.findViewById<View>(R.id.btnRewardedAd)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(CustomizationHelper.isRewardActive(app))
        assertNull(banner.parent)
        val events = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
        assertTrue(events.findViewById<RecyclerView>(R.id.listEvents).adapter is EventAdapterNoAds)
    }

    @Test
    fun splashOpensWhenDueShowsTheComingEventsAndClosesWhenTheInterstitialFailsOrOnItsTimeout() {
        val app = adReadyApp()
        addEvent(app, LocalDate.now(), "Dentist")
        addEvent(app, LocalDate.now().plusDays(1), "Gym")
        // 11 hours is past the 10-hour splash interval checked in the last test, so the splash is
        // due.
        splashLastShown(app, hoursAgo = 11)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val toSplash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, toSplash.component!!.className)
        // With no interstitial loading, this first splash finishes during setup.
        assertTrue(Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get().isFinishing)

        // An interstitial still loading (a test fake: the ads stand-in answers every load at once): the splash waits for
        // it and shows the events until its timeout
        AdmobHelper::class.java.getDeclaredField("isInterstitialLoading").apply { isAccessible = true }.set(AdmobHelper.getInstance(app), true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get()
        assertFalse(splash.isFinishing)
        // Each wait allows 10 s of real time: first Today with an entry ending ": Dentist", then
        // Tomorrow with ": Gym", then the finish.
        idleUntil(10_000) { texts(splash).let { it.firstOrNull() == "Today" && it.any { t -> t.endsWith(": Dentist") } } }
        assertEquals("Today", texts(splash).first())
        idleUntil(10_000) { texts(splash).let { it.firstOrNull() == "Tomorrow" && it.any { t -> t.endsWith(": Gym") } } }
        assertEquals("Tomorrow", texts(splash).first())
        idleUntil(10_000) { splash.isFinishing }
        assertTrue(splash.isFinishing)
    }

    @Test
    fun adsWaitForNewUserDaysAndStayOffForSubscribersWithinTheRewardWindowAndSplashInterval() {
        val app = adReadyApp()
        // 359 hours is short of 15 days, which is 360 hours; 360 hours reaches it.
        installedHoursAgo(app, 359)
        assertFalse(app.shouldShowAdsForNewUser())
        installedHoursAgo(app, 360)
        assertTrue(app.shouldShowAdsForNewUser())

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertFalse(CustomizationHelper.isRewardActive(app))
        val now = System.currentTimeMillis()
        // 24 × 60 − 1 = 1439 minutes ago is inside the 24-hour reward window; exactly 24 hours ago
        // counts as expired.
        prefs.edit().putLong(CustomizationHelper.PREF_REWARD_WATCHED, now - TimeUnit.MINUTES.toMillis(24 * 60 - 1)).commit()
        assertTrue(CustomizationHelper.isRewardActive(app))
        prefs.edit().putLong(CustomizationHelper.PREF_REWARD_WATCHED, now - TimeUnit.HOURS.toMillis(24)).commit()
        assertFalse(CustomizationHelper.isRewardActive(app))

        // The first look only starts the interval; then 10 hours must pass between splashes
        assertFalse(CustomizationHelper.allowSplashScreenActivityByTime(app))
        splashLastShown(app, hoursAgo = 9)
        assertFalse(CustomizationHelper.allowSplashScreenActivityByTime(app))
        splashLastShown(app, hoursAgo = 10)
        assertTrue(CustomizationHelper.allowSplashScreenActivityByTime(app))
        // A true answer restarts the interval, so the very next call is false again.
        assertFalse(CustomizationHelper.allowSplashScreenActivityByTime(app))

        // With the splash due: no banner and no splash for a subscriber, nor in the first 15 days
        splashLastShown(app, hoursAgo = 11)
        runBlocking { CustomizationHelper.setSubStatus(app, true) }
        assertNoAds(app)
        runBlocking { CustomizationHelper.setSubStatus(app, false) }
        installedHoursAgo(app, 359)
        assertNoAds(app)
    }

    private fun assertNoAds(app: Application) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No banner view is added at all, unlike the failed-load case where one is added and
        // hidden, and no SplashActivity is started.
        assertEquals(0, main.findViewById<ViewGroup>(R.id.adBannerContainer).childCount)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** After onboarding, installed a month ago, with the banner and the interstitial switched on. */
    private fun adReadyApp(): Application = AppHost.startOnboarded().also { app ->
        installedHoursAgo(app, 30 * 24)
        CustomizationHelper.setAdsPref("app", "banner-unit", 1, "interstitial-unit", 1, app)
    }

    private fun installedHoursAgo(app: Application, hours: Long) {
        // Robolectric's package info is edited in place, so the app reads the chosen first install
        // time.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)
    }

    private fun splashLastShown(app: Application, hoursAgo: Long) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(
            CustomizationHelper.PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN,
            System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo)
        ).commit()
    }

    private fun addEvent(app: Application, day: LocalDate, title: String) {
        DBHelper.getInstance(app)!!.db!!.eventDAO()
            .insert(EventEntity.getUserManualEventFrom(title, day, day, LocalTime.of(9, 30), null, 0, null, null))
    }

    /** The texts of the activity's Compose content, in layout order. */
    private fun texts(activity: Activity): List<String> {
        // Goes depth-first over the view tree, walking each Compose root's unmerged semantics tree
        // and collecting every Text value, parents before children.
        val out = ArrayList<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
            node.children.forEach { walk(it) }
        }
        fun find(view: View) {
            if (view is RootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(activity.window.decorView)
        return out
    }

    /** Lets the main looper and real time run (Compose animations wait in real time) until [condition]. */
    private fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        // Polls with 5 ms real sleeps, each followed by 16 ms of main-looper time; it returns at
        // the condition or the deadline without failing, so callers assert afterwards.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
    }
}
