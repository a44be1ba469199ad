// Stand-in for the User Messaging Platform (not served here): a consent info update finds the consent form required
// until the user has agreed through it (UserMessagingPlatform.loadAndShowConsentFormIfRequired); ads may be requested
// only after that. Callbacks come later, on the main thread, as the library's do.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

public final class ConsentInformation {
    private static final int UNKNOWN = 0;
    private static final int REQUIRED = 1;
    private static final int OBTAINED = 2;

    private int status = UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
            @NonNull OnConsentInfoUpdateSuccessListener onSuccess,
            @NonNull OnConsentInfoUpdateFailureListener onFailure) {
        post(() -> {
            if (status != OBTAINED) {
                status = REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return status == OBTAINED;
    }

    /** Forgets the consent status: no ads may be requested until consent is gathered again. */
    public void reset() {
        status = UNKNOWN;
    }

    boolean isFormRequired() {
        return status == REQUIRED;
    }

    void setObtained() {
        status = OBTAINED;
    }

    static void post(@NonNull Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError formError);
    }
}
