// Stand-in for Google Mobile Ads (not served here): banner/native load events; only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError error) {
    }
}
