/*
 * Subscription screen: it shows the subscription price from `PlayBillingClient`, starts the
 * purchase on Continue, and links the terms of use and the privacy policy. A binding created in
 * `onCreate` is used by `onStart` to fill the UI and attach listeners, and `onDestroy` clears it.
 * A coroutine tied to the lifecycle watches the subscription-status flow and closes the screen
 * once the user is subscribed.
 */
package com.midarex.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.midarex.R
import com.midarex.databinding.ActivityRemoveAdsBinding
import com.midarex.util.CustomizationHelper
import com.midarex.util.PlayBillingClient
import com.midarex.util.makeClickable
import kotlinx.coroutines.launch

class RemoveAdsActivity : AppCompatActivity() {

    /**
     * Holds the binding only between `onCreate` and `onDestroy`; `binding` throws if it is read
     * outside that window.
     */
    private var _binding: ActivityRemoveAdsBinding? = null
    private val binding get() = requireNotNull(_binding)
    private var mCustomizationHelper: CustomizationHelper? = null

    private fun initUi(binding: ActivityRemoveAdsBinding) {
        // Logs `formatPrice` results for three sample inputs: "2.19,00" gives "2.19", "2 019,00"
        // has no dot and stays unchanged, and "2,19.00" gives "2,19".
        Log.d("PRICE_TAG", formatPrice("2.19,00"))
        Log.d("PRICE_TAG", formatPrice("2 019,00"))
        Log.d("PRICE_TAG", formatPrice("2,19.00"))
        val rawPrice = PlayBillingClient.subPrice
        val formattedPrice = formatPrice(rawPrice)
        // The same trimmed price fills two views: once inside the `monthly_price` template and
        // once on its own.
        binding.price.text = getString(R.string.monthly_price, formattedPrice)
        binding.priceSub.text = formattedPrice
    }

    private fun initListener(binding: ActivityRemoveAdsBinding) {
        with(binding) {
            bindTermAndPolicy(this)
            closeBtn.setOnClickListener {
                finish()
            }
            continueBtn.setOnClickListener {
                // `getInstance` may return null; in that case the tap does nothing. Any billing
                // error text comes back through the lambda and is shown as a long toast.
                val billingClient = PlayBillingClient.getInstance(application)
                billingClient?.buySubscription(this@RemoveAdsActivity) { billingError ->
                    Toast.makeText(this@RemoveAdsActivity, billingError, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun bindTermAndPolicy(binding: ActivityRemoveAdsBinding) {
        val privacyPolicy = getString(R.string.privacy_policy)
        val termsOfUse = getString(R.string.term_of_use)
        // The template receives the terms first and the policy second. Each phrase is then passed
        // to `makeClickable` together with the full text.
        val termAndPolicy = String.format(getString(R.string.term_and_policy), termsOfUse, privacyPolicy)
        val ssb = SpannableStringBuilder(termAndPolicy)
        // The privacy phrase opens the in-app policy screen. The terms phrase below opens a fixed
        // URL in a Custom Tab instead.
        ssb.makeClickable(privacyPolicy, termAndPolicy, ContextCompat.getColor(this, R.color.black)) {
            val intent = Intent(this, PrivacyPolicyActivity::class.java)
            startActivity(intent)
        }
        ssb.makeClickable(termsOfUse, termAndPolicy, ContextCompat.getColor(this, R.color.black)) {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(this, Uri.parse("https://terms.example/"))
        }
        binding.termsAndPolicy.text = ssb
        // Without `LinkMovementMethod`, the TextView would not deliver taps to the clickable
        // spans.
        binding.termsAndPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRemoveAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The system-bar padding is applied only on API level 35 and above. On older levels the
        // root view receives no inset padding here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(top = systemBarsInsets.top, bottom = systemBarsInsets.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }

        // Collect subscription status
        lifecycleScope.launch {
            // Every emission is checked, so the screen also closes if the user is already
            // subscribed when collection starts.
            CustomizationHelper.getSubStatusFlow(this@RemoveAdsActivity).collect { isSubscribed ->
                if (isSubscribed)
                    finish()
            }
        }
    }

    /**
     * This runs on every start, so the price is reread and the listeners are reattached each time
     * the screen comes back to the foreground.
     */
    override fun onStart() {
        super.onStart()
        val binding = binding
        initUi(binding)
        initListener(binding)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCustomizationHelper?.unregisterPrefListener()
        // Clearing the binding after `super.onDestroy` means any later `binding` access throws.
        _binding = null
    }

    // Cuts the price at the last of the two separators when both '.' and ',' are present
    private fun formatPrice(price: String): String {
        try {
            val indexDot = price.indexOf(".")
            val indexComma = price.indexOf(",")
            // A price is trimmed only when it contains both a dot and a comma; a price with only
            // one kind of separator, or none, comes back unchanged.
            if (indexDot == -1 || indexComma == -1) return price
            // Takes the later of the two first occurrences. For "1.234,56" that is the comma at
            // index 5, which gives "1.234".
            val indexSeparator = indexDot.coerceAtLeast(indexComma)
            return price.substring(0, indexSeparator)
        } catch (_: Exception) {

        }
        // This return is also reached when the `try` block throws, so any failure yields the input
        // unchanged.
        return price
    }
}
