package com.midarex.util

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

/**
 * Loads and shows app open ads.
 */
@Singleton
class MyAppOpenAdManager @Inject constructor(@ApplicationContext private val context: Context) {
 
    /**
     * Holds at most one loaded ad. It is cleared after the ad is dismissed or fails to show.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    var isShowingAd = false
    private var isSplashTimedOut = false
    private var loadTime: Long = 0

    companion object {
        private const val LOG_TAG = "AppOpenAdManager"
        private const val AD_UNIT_ID = ""
        // Time in milliseconds the splash screen waits for an ad.
        private const val SPLASH_LOAD_TIME_OUT = 1000L
    }
    /**
     * Loading starts when the singleton is created, so an ad may be ready before the first show
     * call.
     */
    init {
        loadAd(context)
        
        // The interval equals the duration, so onTick never does work and only onFinish matters.
        // The second is counted from construction, not from when a splash appears.
        val splashTimer = object : CountDownTimer(SPLASH_LOAD_TIME_OUT, SPLASH_LOAD_TIME_OUT) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                isSplashTimedOut = true
            }
        }

        splashTimer.start()
    }

    /** Load an ad. */
    fun loadAd(context: Context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            Log.i(LOG_TAG, "Load Ad: isLoading or ad is available, so returning")
            return
        }

        // Both load callbacks reset this flag, so a failed load does not block later loads.
        isLoadingAd = true
        val request = AdRequest.Builder().build()

        AppOpenAd.load(
            context,
            AD_UNIT_ID, request,
            object: AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                    // Stamped when the ad arrives; isAdAvailable rejects the ad four hours after
                    // this.
                    loadTime = Date().time
                    Log.d(LOG_TAG, "onAdLoaded.")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                    Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.message)
                }
            }
        )
    }

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // Example: for 4 hours the limit is 3,600,000 × 4 = 14,400,000 ms.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** Check if ad exists and can be shown. */
    private fun isAdAvailable(): Boolean {
        Log.i(LOG_TAG, "isAdAvailable: lastLoadTime $loadTime")
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }
    
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /** Show the ad if one isn't already showing. */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.")
            return
        }

        if (isAdsDisabled()) {
            Log.d(LOG_TAG, "Ads are disabled. Not showing ad.")
            onShowAdCompleteListener.onShowAdComplete()
            return
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.")
            // The listener fires before loading starts, so the caller never waits for this new ad.
            onShowAdCompleteListener.onShowAdComplete()
            loadAd(activity)
            return
        }

        Log.d(LOG_TAG, "Will show ad.")

        appOpenAd!!.fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null
                isShowingAd = false
                Log.d(LOG_TAG, "onAdDismissedFullScreenContent.")
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null
                isShowingAd = false

                Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.message)
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }

            override fun onAdShowedFullScreenContent() {
                Log.d(LOG_TAG, "onAdShowedFullScreenContent.")
            }
        }
        // Set before show() so a second call while the ad is up returns at the first check.
        isShowingAd = true
        appOpenAd!!.show(activity)
    }

    fun canDismissSplashScreen(): Boolean{
        // Unlike isAdAvailable, any loaded ad counts here regardless of age. This also runs
        // isAdsDisabled, which can clear the first-run flag.
        return (isAdsDisabled() || appOpenAd != null || isSplashTimedOut)
    }

    /** Ads are off in airplane mode, offline, without an ad unit, for reward/subscribers and on the first run. */
    private fun isAdsDisabled(): Boolean{
        // A missing setting reads as 0 and counts as not in airplane mode.
        if (Settings.System.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            return true
        }

        if(!NetworkUtils.isNetworkConnected(context)) return true

        if (AD_UNIT_ID.isEmpty()) return true

        // runBlocking holds the calling thread until the subscription status is read.
        val subStatus = runBlocking { CustomizationHelper.getSubStatus(context) }
        if (CustomizationHelper.isRewardActive(context) || subStatus) return true

        // The first run shows no ad.
        if (CustomizationHelper.isFirstRun(context)) {
            // The flag is cleared on the first call that reaches this check, so later calls skip
            // it. Earlier checks that return true leave the flag untouched.
            CustomizationHelper.setFirstRun(context, false)
            return true
        }
        return false
    }

}
