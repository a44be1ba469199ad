// Stand-in for Google Mobile Ads (not served here): ends every load in the caller's failure callback, posted on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

public final class NoAdNetwork {
    private static final int ERROR_CODE_NO_FILL = 3;

    private NoAdNetwork() {
    }

    @NonNull
    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad network in this build", "com.google.android.gms.ads");
    }

    /** Runs the failure delivery later on the main looper, as a network answer would arrive. */
    public static void later(@NonNull Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    public static void fail(@NonNull AdLoadCallback<?> callback) {
        later(() -> callback.onAdFailedToLoad(error()));
    }
}
