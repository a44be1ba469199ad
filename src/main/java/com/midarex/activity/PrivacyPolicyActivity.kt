/*
 * Shows the privacy policy, stored as an HTML string resource, in a WebView below a toolbar that
 * serves as the action bar. The layout must be set before `setupToolbar` runs because that method
 * looks up views in it.
 */
package com.midarex.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.midarex.R
import com.midarex.util.CustomizationHelper

class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_activity)

        setupToolbar()

        // The lookup is nullable, so a layout without this id leaves the screen blank instead of
        // crashing. With a null base URL and null history URL, the resource text is rendered
        // directly as UTF-8 HTML.
        val webViewPrivacy: WebView? = findViewById(R.id.webview)
        webViewPrivacy?.loadDataWithBaseURL(
            null,
            getString(R.string.privacy_policy_content),
            "text/html",
            "utf-8",
            null
        )
    }

    private fun setupToolbar() {
        // Initializing the Toolbar and setting it as the actionbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Background customization
        toolbar?.setBackgroundColor(CustomizationHelper.getBackgroundColor(this))
        // Showing the home icon
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Enabling the Up button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Tapping the Up arrow goes through `onBackPressed`, so it leaves the screen the same way
        // the back key does.
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }
}
