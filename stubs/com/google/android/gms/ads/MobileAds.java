// Stand-in for AdMob: initialization completes at once, and ads load only while a test sets fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    /** Test hook: whether ad loads are filled. */
    public static boolean fill;
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * The context is ignored; no setup happens.
     */
    public static void initialize(Context context, Runnable onComplete) {
        onComplete.run();
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
