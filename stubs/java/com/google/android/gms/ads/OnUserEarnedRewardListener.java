// Stand-in for Google Mobile Ads (not served here): reward callback; never called, as no rewarded ad is ever loaded.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(@NonNull RewardItem reward);
}
