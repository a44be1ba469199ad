// Stand-in for the User Messaging Platform (not served here): the consent form, when required, stands for a user who
// agrees. It stores the IAB TCF consent strings as the form does (every purpose, and Google's vendor id 755) and the
// consent status becomes obtained.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static final int PURPOSE_COUNT = 11;
    private static final int GOOGLE_VENDOR_ID = 755;

    private UserMessagingPlatform() {
    }

    @NonNull
    public static ConsentInformation getConsentInformation(@NonNull Context context) {
        return new ConsentInformation(context);
    }

    /** The listener is called later on the main thread, with no error, once the form (if required) is agreed to. */
    public static void loadAndShowConsentFormIfRequired(@NonNull Activity activity,
            @NonNull OnConsentFormDismissedListener listener) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        ConsentInformation.post(() -> {
            if (consentInformation.isFormRequired()) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("IABTCF_PurposeConsents", "1".repeat(PURPOSE_COUNT))
                        .putString("IABTCF_VendorConsents", "0".repeat(GOOGLE_VENDOR_ID - 1) + "1")
                        .apply();
                consentInformation.setObtained();
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
