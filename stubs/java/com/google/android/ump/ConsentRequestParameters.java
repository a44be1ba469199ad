// Stand-in for the User Messaging Platform (not served here): the parameters of a consent info request, which never reads them.
package com.google.android.ump;

import androidx.annotation.NonNull;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        /** The stand-in's form treats every user alike, so the under-age tag changes nothing. */
        @NonNull
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        @NonNull
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
