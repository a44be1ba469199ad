// Stand-in for Google Mobile Ads (not served here): an interstitial ad; none is ever made, load always ends in the callback's onAdFailedToLoad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoAdNetwork;

public abstract class InterstitialAd {
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest request,
            @NonNull InterstitialAdLoadCallback callback) {
        NoAdNetwork.fail(callback);
    }

    @Nullable
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback);

    public abstract void show(@NonNull Activity activity);
}
