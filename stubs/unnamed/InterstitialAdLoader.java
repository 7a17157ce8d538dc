// Stand-in for AdMob's interstitial loader: it answers no fill unless MobileAds.fill is set.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public final class InterstitialAdLoader {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (MobileAds.fill) {
            callback.onAdLoaded(new InterstitialAdImpl(callback));
        } else {
            callback.onAdFailedToLoad("No fill.");
        }
    }
}
