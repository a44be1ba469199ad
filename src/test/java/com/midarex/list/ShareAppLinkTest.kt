/*
 * Triggers the toolbar's share item and checks that it starts a chooser. The chooser wraps a
 * plain-text ACTION_SEND whose text ends with the app's store link on a line of its own.
 */
package com.midarex.list

import android.content.Intent
import com.midarex.AppHost
import com.midarex.R
import com.midarex.list.MainScreen.menu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareAppLinkTest {

    @Test
    fun shareMenuSendsTheAppsStoreLinkThroughTheChooser() {
        val app = AppHost.startOnboarded()
        val main = MainScreen.launch(app).get()

        // Runs the item's action as if it were tapped, without opening the overflow menu.
        menu(main).performIdentifierAction(R.id.actionShare, 0)

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(text, text.endsWith("\nhttps://play.google.com/store/apps/details?id=com.midarex"))
    }
}
