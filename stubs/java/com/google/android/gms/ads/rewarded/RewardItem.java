// Stand-in for Google Mobile Ads (not served here): a reward's type and amount; none is ever granted, as no ad network exists.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public interface RewardItem {
    @NonNull
    String getType();

    int getAmount();
}
