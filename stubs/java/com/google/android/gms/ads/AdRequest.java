// Stand-in for Google Mobile Ads (not served here): a request to an ad network that does not exist here.
package com.google.android.gms.ads;

import android.os.Bundle;
import androidx.annotation.NonNull;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** No network reads the extras here, so they are not kept. */
        @NonNull
        public Builder addNetworkExtrasBundle(@NonNull Class<?> adapterClass, @NonNull Bundle extras) {
            return this;
        }

        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
