/*
 * Exercises consent handling at three points: the permission screen's continue button, the main
 * screen's decision to give its consent helper a context, and the helper's personalised-ads check
 * over the IAB TCF strings kept in default shared preferences. The main-screen test changes stored
 * state (ad shown, subscription) between launches and builds a fresh MainActivity after each
 * change, so each launch sees only the state set before it.
 */
package com.midarex.billing

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.activity.PermissionActivity
import com.midarex.datastore.AppStore
import com.midarex.util.ConsentHelper
import com.midarex.util.CustomizationHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    @Test
    fun continueWithTheConsentSwitchUntouchedIsHeldWithAToast() {
        val app = AppHost.start()
        val permission = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(permission.findViewById<SwitchCompat>(R.id.consent_switch).isChecked)

        // With the switch off, three checks together hold the user back: the consent error toast
        // appears, no next activity is queued on the application shadow, and the screen is not
        // finishing.
        permission.findViewById<View>(R.id.finishButton).performClick()
        assertEquals(app.getString(R.string.error_consent_message), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(permission.isFinishing)
    }

    @Test
    fun mainGathersConsentOnceAnAdHasBeenShownAndNotForSubscribers() {
        val app = AppHost.startOnboarded()
        val beforeAnyAd = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reading the helper's context fails until the activity hands it one, so a failed read
        // means consent gathering did not start; no ad has been shown yet here.
        assertTrue(runCatching { beforeAnyAd.consentHelper.context }.isFailure)
        runBlocking { AppStore(app).successAdShowing() }
        runBlocking { CustomizationHelper.setSubStatus(app, true) }
        val paid = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An ad has now been shown, but the stored subscription status still leaves the helper
        // without a context.
        assertTrue(runCatching { paid.consentHelper.context }.isFailure)

        runBlocking { CustomizationHelper.setSubStatus(app, false) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Ad shown and not subscribed: the helper now holds this very activity as its context.
        assertSame(main, main.consentHelper.context)
    }

    @Test
    fun personalisedAdsNeedConsentForPurposes134AndConsentOrLegitimateInterestFor27910() {
        val app = AppHost.start()
        val helper = ConsentHelper()
        val google = "1".repeat(755)
        // Writes all four TCF strings with commit, which is synchronous, so canShowPersonalizedAds
        // reads them at once; the legitimate-interest strings default to empty.
        fun allowed(purposes: String, vendors: String, purposesLI: String = "", vendorsLI: String = ""): Boolean {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("IABTCF_PurposeConsents", purposes).putString("IABTCF_VendorConsents", vendors)
                .putString("IABTCF_PurposeLegitimateInterests", purposesLI)
                .putString("IABTCF_VendorLegitimateInterests", vendorsLI).commit()
            return helper.canShowPersonalizedAds(app)
        }
        assertTrue(allowed("1111111111", google))
        // Purposes 1, 3 and 4 by consent and 2, 7, 9 and 10 by legitimate interest, with the
        // vendor's legitimate-interest bit set too: allowed.
        assertTrue(allowed("1011000000", google, purposesLI = "0100001011", vendorsLI = google))
        // The same purposes without the vendor's legitimate-interest bit leave 2, 7, 9 and 10
        // uncovered, so this is refused.
        assertFalse(allowed("1011000000", google, purposesLI = "0100001011"))
        // Purpose 3 is 0 and has no legitimate-interest fallback, so this is refused even with
        // every other purpose granted.
        assertFalse(allowed("1101111111", google))
        // A vendor string one character short, or with a 0 in its 755th place, is refused.
        assertFalse(allowed("1111111111", "1".repeat(754)))
        assertFalse(allowed("1111111111", "1".repeat(754) + "0"))
        // Empty strings are refused rather than throwing.
        assertFalse(allowed("", ""))
    }
}
