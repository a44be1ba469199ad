// Stand-in for the User Messaging Platform (not served here): consent info updates at once with no form required; ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import androidx.annotation.NonNull;

public final class ConsentInformation {
    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
            @NonNull OnConsentInfoUpdateSuccessListener onSuccess,
            @NonNull OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return true;
    }

    /** Nothing is stored, so there is nothing to clear. */
    public void reset() {
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError formError);
    }
}
