// Stand-in for the User Messaging Platform (not served here): a consent info update finds the consent form required
// until the user has agreed through it (UserMessagingPlatform.loadAndShowConsentFormIfRequired); ads may be requested
// only after that. The status is kept in the app's preferences, as the library keeps it. Callbacks come later, on the
// main thread, as the library's do.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

public final class ConsentInformation {
    private static final int UNKNOWN = 0;
    private static final int REQUIRED = 1;
    private static final int OBTAINED = 2;

    private static final String STATUS = "ump_consent_status";

    private final SharedPreferences preferences;

    ConsentInformation(@NonNull Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
            @NonNull OnConsentInfoUpdateSuccessListener onSuccess,
            @NonNull OnConsentInfoUpdateFailureListener onFailure) {
        post(() -> {
            if (status() != OBTAINED) {
                setStatus(REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return status() == OBTAINED;
    }

    boolean isFormRequired() {
        return status() == REQUIRED;
    }

    void setObtained() {
        setStatus(OBTAINED);
    }

    private int status() {
        return preferences.getInt(STATUS, UNKNOWN);
    }

    private void setStatus(int status) {
        preferences.edit().putInt(STATUS, status).apply();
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
