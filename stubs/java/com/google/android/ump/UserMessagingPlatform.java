// Stand-in for the User Messaging Platform (not served here): consent is never required, so no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    @NonNull
    public static ConsentInformation getConsentInformation(@NonNull Context context) {
        return CONSENT_INFORMATION;
    }

    /** No form is required: the listener is called at once with no error. */
    public static void loadAndShowConsentFormIfRequired(@NonNull Activity activity,
            @NonNull OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
