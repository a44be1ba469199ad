/*
 * Drives the remove-ads path from the main menu and from the reminder-limit dialog to the offer
 * screen, then into the billing client backed by the real Play Billing library, which finds no
 * store to connect to. Becoming a subscriber is simulated by writing the status through
 * CustomizationHelper. After that the open offer closes itself, and the main screen drops both the
 * menu item and the reminder limit. Helpers click menu rows and spans inside styled text, and they
 * poll the main looper while background work finishes.
 */
package com.midarex.billing

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.activity.PrivacyPolicyActivity
import com.midarex.activity.RemoveAdsActivity
import com.midarex.dialog.CreateEventDialog
import com.midarex.dialog.LimitationDialog
import com.midarex.dialog.ReminderDialog
import com.midarex.util.CustomizationHelper
import com.midarex.util.PlayBillingClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {

    @Test
    fun removeAdsMenuOpensTheOfferWhoseButtonStartsTheStorePurchaseAndWhoseLinksOpen() {
        val app = AppHost.startOnboarded()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(removeAdsItem(main).isVisible)
        shadowOf(main).clickMenuItem(R.id.actionRemoveAds)
        val toOffer = shadowOf(app).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, toOffer.component!!.className)

        // The offer is built from the captured intent, so it receives exactly what the menu sent.
        val offer = Robolectric.buildActivity(RemoveAdsActivity::class.java, toOffer).setup().get()
        offer.findViewById<View>(R.id.continueBtn).performClick()
        // The real billing library answers: there is no Play Store to connect to
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The error toast comes from the failed connection. The offer stays open and no
        // subscription is recorded.
        assertEquals("Failed to connect", ShadowToast.getTextOfLatestToast())
        assertFalse(offer.isFinishing)
        assertFalse(runBlocking { CustomizationHelper.getSubStatus(app) })

        val links = offer.findViewById<TextView>(R.id.terms_and_policy)
        // Each link is a ClickableSpan in one TextView, found by its visible text. The terms link
        // leaves the app with a VIEW intent, while the privacy link opens an activity inside it.
        clickLink(links, app.getString(R.string.term_of_use))
        val terms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://terms.example/", terms.dataString)
        clickLink(links, app.getString(R.string.privacy_policy))
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun reminderLimitLeadsToTheOfferAndAPaidStateClosesItLiftsTheLimitAndHidesRemoveAds() {
        val app = AppHost.startOnboarded()
        // Records a reminder creation now, which puts the user at the limit, so the next
        // add-reminder opens the limitation dialog.
        CustomizationHelper.setLastReminderCreationDate(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        clickAddReminder(main)
        val limitation = main.supportFragmentManager.findFragmentByTag(LimitationDialog::class.java.name) as DialogFragment
        limitation.requireView().findViewById<View>(R.id.go_premium).performClick()
        val toOffer = shadowOf(app).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, toOffer.component!!.className)
        val offer = Robolectric.buildActivity(RemoveAdsActivity::class.java, toOffer).setup().get()
        // Main goes to the background while the offer sits on top of it.
        controller.pause().stop()

        // Writing the paid status is enough for the open offer to finish. idleUntil gives the
        // change time to reach it.
        runBlocking { CustomizationHelper.setSubStatus(app, true) }
        idleUntil { offer.isFinishing }
        assertTrue(offer.isFinishing)

        // Bringing main back to the foreground lets it apply the paid state to its toolbar menu.
        controller.restart().start().resume()
        assertFalse(removeAdsItem(main).isVisible)
        (main.supportFragmentManager.findFragmentByTag(CreateEventDialog::class.java.name) as DialogFragment).dismiss()
        ShadowLooper.idleMainLooper()
        clickAddReminder(main)
        // Paid users skip the limit, so the reminder dialog opens in place of the limitation
        // dialog.
        assertNull(main.supportFragmentManager.findFragmentByTag(LimitationDialog::class.java.name))
        assertNotNull(main.supportFragmentManager.findFragmentByTag(ReminderDialog::class.java.name))
    }

    @Test
    fun purchasesTheStoreReportsDoNotPassThePurchaseCheck() {
        val app = AppHost.start()
        val client = PlayBillingClient.getInstance(app)!!
        // A purchase for the app's SKU with well-formed JSON. The next assertion shows it parses
        // to PURCHASED, so a status that stays false comes from the client's own check, not from
        // an unparsed state.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"com.midarex","productId":"${PlayBillingClient.SKU}","purchaseTime":1,""" +
                """"purchaseState":0,"purchaseToken":"token","autoRenewing":true,"acknowledged":true}""",
            "c2lnbmF0dXJl"
        )
        assertEquals(Purchase.PurchaseState.PURCHASED, purchase.purchaseState)
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

        // Both store callbacks, the purchase-update listener and the purchase-query reply, get the
        // same purchase with an OK result. Neither may mark the user as subscribed.
        client.onPurchasesUpdated(ok, listOf(purchase))
        assertFalse(runBlocking { CustomizationHelper.getSubStatus(app) })
        client.onQueryPurchasesResponse(ok, mutableListOf(purchase))
        assertFalse(runBlocking { CustomizationHelper.getSubStatus(app) })
    }

    private fun removeAdsItem(main: MainActivity) = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.actionRemoveAds)

    /** Menu "add event", then the dialog's "add reminder" row. */
    private fun clickAddReminder(main: MainActivity) {
        // Idling after each click lets the dialog fragment commit, so it can be found by tag.
        shadowOf(main).clickMenuItem(R.id.actionAdd)
        ShadowLooper.idleMainLooper()
        val create = main.supportFragmentManager.findFragmentByTag(CreateEventDialog::class.java.name) as DialogFragment
        create.requireDialog().findViewById<View>(R.id.add_reminder).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun clickLink(view: TextView, label: String) {
        // Matches the span whose covered text equals the label exactly. single throws if no span
        // or several spans match, so a changed link text fails the test here.
        val text = view.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == label }
            .onClick(view)
    }

    /**
     * Checks the condition, idles the main looper and sleeps 10 ms between tries, for at most 5000
     * ms. It never fails on timeout itself and leaves that to the assertion that follows.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
