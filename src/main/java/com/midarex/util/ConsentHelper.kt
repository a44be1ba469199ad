/*
 * Decides whether ads may be requested, using the User Messaging Platform consent flow and the IAB
 * TCF strings it stores in default shared preferences. requestInfo must run first because it sets
 * context. It reports true at once when the sub status is true. Otherwise it refreshes consent
 * info, shows the form if required, and ends in initializeMobileAdsSdk, which passes the result of
 * canShowPersonalizedAds to the listener.
 */
package com.midarex.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.midarex.datastore.AppDataStoreUseCase
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

@Singleton
class ConsentHelper @Inject constructor() {

    @Inject
    lateinit var appDataStoreUseCase: AppDataStoreUseCase
    val TAG = "ConsentHelper"
    private lateinit var consentInformation: ConsentInformation

    /**
     * Set by requestInfo and read by initializeMobileAdsSdk; reading it before requestInfo throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)

    fun requestInfo(context: AppCompatActivity, listener: OnConsentGatheringCompleteListener) {
        this.context = context

        // runBlocking waits for the suspending call on the calling thread, and a true result skips
        // the consent SDK entirely.
        if (runBlocking { CustomizationHelper.getSubStatus(context) }) {
            listener.consentGatheringComplete(true)
            return
        }
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(context)
        consentInformation.requestConsentInfoUpdate(
            context,
            params,
            {
                // Runs after the form closes or when no form was needed; formError is null on
                // success, so the log then prints null values.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(context) { formError ->
                    Log.w(
                        TAG,
                        String.format("%s: %s", formError?.errorCode, formError?.message)
                    )
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk(listener)
                    }else{
                        listener.consentGatheringComplete(false)
                    }
                }
            },
            { requestConsentError ->
                Log.w(
                    TAG, String.format(
                        "%s: %s",
                        requestConsentError.errorCode,
                        requestConsentError.message
                    )
                )
                // After a failed update the listener is told only of a negative outcome here.
                if (!consentInformation.canRequestAds()) {
                    listener.consentGatheringComplete(false)
                }
            })
        // Checked at once, without waiting for the callbacks, so consent stored by an earlier
        // session can start the ads path immediately.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk(listener)
        }
    }

    private fun initializeMobileAdsSdk(listener: ConsentHelper.OnConsentGatheringCompleteListener) {
        val applicationContext = context.applicationContext
        if (canShowPersonalizedAds(applicationContext)) {
            listener.consentGatheringComplete(true)

            if (isMobileAdsInitializeCalled.getAndSet(true)) {
                return
            }
        } else {
            listener.consentGatheringComplete(false)
        }
    }


    fun canShowPersonalizedAds(context: Context): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val purposeConsent =
            sharedPreferences.getString("IABTCF_PurposeConsents", "") ?: ""
        val vendorConsent =
            sharedPreferences.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLI =
            sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val purposeLI =
            sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        // Google's vendor ID in the IAB TCF vendor list
        val googleId = 755

        val hasGoogleVendorConsent = hasAttribute(vendorConsent, index = googleId)
        val hasGoogleVendorLI = hasAttribute(vendorLI, index = googleId)

        return hasConsentFor(listOf(1, 3, 4), purposeConsent, hasGoogleVendorConsent)
                && hasConsentOrLegitimateInterestFor(
            listOf(2, 7, 9, 10),
            purposeConsent, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI
        )
    }

    private fun hasAttribute(input: String, index: Int): Boolean {
        // Positions are 1-based. For index 755 the string must have at least 755 characters, and
        // character 754 (0-based) is tested. A shorter or empty string gives false.
        return input.length >= index && input[index - 1] == '1'
    }

    private fun hasConsentFor(
        indexes: List<Int>,
        purposeConsent: String,
        hasVendorConsent: Boolean
    ): Boolean {
        // Every listed purpose needs its consent bit and vendor consent must also hold; an empty
        // list would reduce to the vendor flag alone.
        return indexes.all { hasAttribute(purposeConsent, it) } && hasVendorConsent
    }

    private fun hasConsentOrLegitimateInterestFor(
        indexes: List<Int>,
        purposeConsent: String,
        purposeLI: String,
        hasVendorConsent: Boolean,
        hasVendorLI: Boolean
    ): Boolean {
        // Each purpose passes either on purpose legitimate interest with vendor legitimate
        // interest, or on purpose consent with vendor consent; mixing purpose legitimate interest
        // with vendor consent does not count.
        return indexes.all {
            (hasAttribute(purposeLI, it) && hasVendorLI) || (hasAttribute(
                purposeConsent,
                it
            ) && hasVendorConsent)
        }
    }

    interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(isComplete: Boolean)
    }
}
