// Stand-in for AdMob's rewarded-ad loader: it answers no fill unless MobileAds.fill is set.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public final class RewardedAdLoader {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (MobileAds.fill) {
            callback.onAdLoaded(new RewardedAdImpl(callback));
        } else {
            callback.onAdFailedToLoad("No fill.");
        }
    }
}
