package com.midarex.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.midarex.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/**
 * One place for the app's banner, interstitial, rewarded and native ads. Unit ids and on/off
 * states come from the ad prefs that CustomizationHelper.setAdsPref stores; updateAdmobPrefs
 * reads them again. Every load result arrives through the ad SDK's callbacks.
 */
class AdmobHelper private constructor(context: Context) {

    interface LoadAdCallback {
        fun onSuccess()
    }

    interface NativeAdsCallback {
        fun onNativeAdsChanged(data: ArrayList<NativeAd>)
    }

    interface AdmobHelperCallback {
        fun onCreateAdmobInstance()
        fun onDestroyAdmobInstance()
    }

    interface InterstitialLoadCallback {
        fun onSuccessLoad()
        fun onErrorLoad()
        fun adNotNeedLoading()
    }

    private val appContext: Context = context.applicationContext
    private var bannerId: String? = null
    private var bannerEnabled = false
    private var interstitialId: String? = null
    private var interstitialEnabled = false

    private var bannerView: AdManagerAdView? = null
    private var interstitialAd: InterstitialAd? = null
    private var isInterstitialLoading = false
    private val interstitialCallbacks = ArrayList<InterstitialLoadCallback>()
    private var rewardedAd: RewardedInterstitialAd? = null
    private var isRewardedLoading = false
    private val nativeAds = ArrayList<NativeAd>()
    private var isNativeAdsLoading = false

    private var loadAdCallback: LoadAdCallback? = null
    private val nativeAdsObservers = ArrayList<NativeAdsCallback>()
    private val admobHelperCallbacks = ArrayList<AdmobHelperCallback>()

    init {
        readPrefs(appContext)
    }

    private fun readPrefs(context: Context) {
        bannerId = CustomizationHelper.getBannerId(context)
        bannerEnabled = CustomizationHelper.isBannerEnabled(context)
        interstitialId = CustomizationHelper.getInterstitialId(context)
        interstitialEnabled = CustomizationHelper.isInterstitialEnabled(context)
    }

    /**
     * Reads the ad prefs again. When the banner unit or its state changed, the old banner is
     * dropped and the registered callbacks are told, so they can fetch the new one.
     */
    fun updateAdmobPrefs(context: Context) {
        val oldBannerId = bannerId
        val oldBannerEnabled = bannerEnabled
        val oldInterstitialId = interstitialId
        readPrefs(context)
        if (oldInterstitialId != interstitialId) interstitialAd = null
        if (oldBannerId != bannerId || oldBannerEnabled != bannerEnabled) {
            bannerView?.destroy()
            bannerView = null
            admobHelperCallbacks.toList().forEach { it.onDestroyAdmobInstance() }
            if (bannerEnabled && bannerId != null) {
                admobHelperCallbacks.toList().forEach { it.onCreateAdmobInstance() }
            }
        }
    }

    fun setLoadAdCallback(callback: LoadAdCallback) {
        loadAdCallback = callback
    }

    fun addAdmobHelperCallback(callback: AdmobHelperCallback) {
        if (!admobHelperCallbacks.contains(callback)) admobHelperCallbacks.add(callback)
    }

    fun removeAdmobHelperCallback(callback: AdmobHelperCallback) {
        admobHelperCallbacks.remove(callback)
    }

    /**
     * The shared banner for [adSize], loading when it is made; null while the banner is off or
     * has no unit id. The caller detaches it from any earlier parent before adding it.
     */
    fun getBannerView(adSize: AdSize, activity: Activity): AdManagerAdView? {
        val unitId = bannerId
        if (!bannerEnabled || unitId == null) return null
        val current = bannerView
        if (current != null && current.adSize?.width == adSize.width
            && current.adSize?.height == adSize.height
        ) return current
        return AdManagerAdView(activity.applicationContext).apply {
            adUnitId = unitId
            setAdSize(adSize)
            loadAd(AdRequest.Builder().build())
        }.also { bannerView = it }
    }

    // Interstitial

    val isInterstitialAdsLoaded: Boolean
        @JvmName("isInterstitialAdsLoadedProperty") get() = interstitialAd != null

    fun isInterstitialAdsLoaded(): Boolean = interstitialAd != null

    /**
     * Loads an interstitial unless one is held (then adNotNeedLoading). With interstitials off or
     * no unit id the callback gets onErrorLoad at once.
     */
    fun loadInterstitialAds(context: Context, callback: InterstitialLoadCallback) {
        if (interstitialAd != null) {
            callback.adNotNeedLoading()
            return
        }
        val unitId = interstitialId
        if (!interstitialEnabled || unitId == null) {
            callback.onErrorLoad()
            return
        }
        if (!interstitialCallbacks.contains(callback)) interstitialCallbacks.add(callback)
        if (isInterstitialLoading) return
        isInterstitialLoading = true
        InterstitialAd.load(context, unitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    isInterstitialLoading = false
                    interstitialAd = ad
                    loadAdCallback?.onSuccess()
                    takeInterstitialCallbacks().forEach { it.onSuccessLoad() }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isInterstitialLoading = false
                    Log.d(TAG, "interstitial failed to load: $error")
                    takeInterstitialCallbacks().forEach { it.onErrorLoad() }
                }
            })
    }

    /** The callbacks waiting for the load under way; each hears its answer once. */
    private fun takeInterstitialCallbacks(): List<InterstitialLoadCallback> =
        interstitialCallbacks.toList().also { interstitialCallbacks.clear() }

    /** Shows the held interstitial once; it is dropped as it is shown. */
    fun showInterstitialAd(activity: Activity) {
        val ad = interstitialAd ?: return
        interstitialAd = null
        ad.show(activity)
    }

    // Rewarded

    fun isRewardedAdAvailable(context: Context): Boolean = rewardedAd != null

    fun loadRewardedAd(activity: Activity) {
        if (rewardedAd != null || isRewardedLoading) return
        isRewardedLoading = true
        RewardedInterstitialAd.load(
            activity,
            activity.getString(R.string.interstitial_rewarded_ad_id),
            AdRequest.Builder().build(),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    isRewardedLoading = false
                    rewardedAd = ad
                    loadAdCallback?.onSuccess()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isRewardedLoading = false
                    Log.d(TAG, "rewarded ad failed to load: $error")
                }
            })
    }

    /** Shows the held rewarded ad once; [listener] hears of the reward. */
    fun showRewardedAd(activity: Activity, listener: OnUserEarnedRewardListener) {
        val ad = rewardedAd ?: return
        rewardedAd = null
        ad.show(activity, listener)
    }

    // Native

    /** The observer gets the ads held now, if any, and every later change. */
    fun addNativeAdsObserver(observer: NativeAdsCallback) {
        if (!nativeAdsObservers.contains(observer)) nativeAdsObservers.add(observer)
        if (nativeAds.isNotEmpty()) {
            observer.onNativeAdsChanged(ArrayList(nativeAds))
        } else {
            requestMoreNativeAds()
        }
    }

    fun removeNativeAdsObserver(observer: NativeAdsCallback) {
        nativeAdsObservers.remove(observer)
    }

    /** Loads one more native ad, unless a load is running. */
    fun requestMoreNativeAds() {
        if (isNativeAdsLoading) return
        isNativeAdsLoading = true
        AdLoader.Builder(appContext, appContext.getString(R.string.native_ad_id))
            .forNativeAd { ad ->
                nativeAds.add(ad)
                val data = ArrayList(nativeAds)
                nativeAdsObservers.toList().forEach { it.onNativeAdsChanged(data) }
            }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    isNativeAdsLoading = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isNativeAdsLoading = false
                    Log.d(TAG, "native ad failed to load: $error")
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    companion object {
        private const val TAG = "AdmobHelper"

        @Volatile
        private var instance: AdmobHelper? = null

        /** The one helper of the process; [updatePrefs] reads the ad prefs again first. */
        fun getInstance(context: Context, updatePrefs: Boolean = false): AdmobHelper? {
            val existing = instance
            if (existing != null) {
                if (updatePrefs) existing.updateAdmobPrefs(context)
                return existing
            }
            return synchronized(this) {
                instance ?: AdmobHelper(context).also { instance = it }
            }
        }
    }
}
