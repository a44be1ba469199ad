// Stand-in for Google Mobile Ads (not served here): native ad loader; no native ad is ever delivered, loadAd fails through the AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    @Nullable
    private final AdListener adListener;

    private AdLoader(@Nullable AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(@NonNull AdRequest request) {
        NoAdNetwork.later(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(NoAdNetwork.error());
        });
    }

    public static final class Builder {
        private AdListener adListener;

        /**
         * This stub ignores the context and the ad unit ID, while the library ties the loader to
         * that ad unit.
         */
        public Builder(@NonNull Context context, @NonNull String adUnitId) {
        }

        @NonNull
        public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        @NonNull
        public Builder withAdListener(@NonNull AdListener listener) {
            this.adListener = listener;
            return this;
        }

        @NonNull
        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
