/*
 * Holds at most one preloaded rewarded interstitial ad from Google Mobile Ads in process-wide
 * state. loadAd requests an ad only when none is held, and the load callback stores it. That
 * callback also attaches a full-screen callback that clears the ad after dismissal or a failed
 * show. showAd calls the caller's onFail at once when nothing is loaded and starts a load for a
 * later call. Otherwise showAd remembers onFail for the show-failure path.
 */
package com.midarex.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.midarex.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

object InterRewardAdManager {
    private const val TAG = "InterRewardAdManager"
    /**
     * Null until a load succeeds, and null again after dismissal, a failed show or a failed load;
     * both showAd and loadAd branch on it.
     */
    var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Replaced on each showAd that finds an ad; only the show-failure callback reads it.
     */
    var onFail: () -> Unit = { }

    fun showAd(
        activity: Activity,
        callbackOnReward: OnUserEarnedRewardListener,
        onFail: () -> Unit
    ) {
        // With no ad ready, the caller hears of it at once, the reward listener is never called,
        // and a load begins for a later showAd.
        if (rewardedInterstitialAd == null) {
            onFail()
            loadAd(activity)
            return
        }
        // Must be stored before show, because the show-failure callback reads this field, not the
        // parameter.
        this.onFail = onFail
        rewardedInterstitialAd?.show(activity, callbackOnReward)
    }

    fun loadAd(context: Context) {
        // The check sees only loaded ads, not loads in flight, so calls made while a request is
        // pending each start another request.
        if (rewardedInterstitialAd == null) {
            RewardedInterstitialAd.load(
                context,
                context.getString(R.string.interstitial_rewarded_ad_id),
                AdRequest.Builder().build(),
                mInnerRewardedAdLoadCallback
            )
        }
    }

    /**
     * Created with the object, so it already exists when loadAd first runs.
     */
    private val mInnerRewardedAdLoadCallback = object : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            rewardedInterstitialAd = ad
            rewardedInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(TAG, "Ad was clicked.")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Log.d(TAG, "Ad dismissed fullscreen content.")
                        rewardedInterstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        Log.e(TAG, "Ad failed to show fullscreen content.")
                        rewardedInterstitialAd = null
                        // Calls the onFail saved by the latest showAd; before any such call it
                        // does nothing.
                        onFail()
                    }

                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d(TAG, "Ad recorded an impression.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad showed fullscreen content.")
                    }
                }
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.d(TAG, adError.toString())
            // Leaves no ad held, so the next showAd reports failure and retries the load.
            rewardedInterstitialAd = null
        }
    }
}
