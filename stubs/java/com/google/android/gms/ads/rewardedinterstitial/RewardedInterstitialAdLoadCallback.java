// Stand-in for Google Mobile Ads (not served here): result of a rewarded-interstitial ad load; only onAdFailedToLoad is ever called.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
