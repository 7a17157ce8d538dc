/*
 * Updates PlayServicesContext's interstitial fields as load and show events arrive. Each load
 * outcome clears interstitialAdLoading, and a success also keeps the ad. Dismissal drops the ad
 * and then reports a completed view.
 */
package unnamed;

import android.util.Log;

/**
 * Load result of the AdMob CPM interstitial (TaskRunnable kind 2). A loaded ad waits in
 * interstitialAd until showAd shows it; its dismissal ends the ad view as completed.
 */
public final class InterstitialAdLoadCallback {
    public final PlayServicesContext owner;

    public InterstitialAdLoadCallback(PlayServicesContext owner) {
        this.owner = owner;
    }

    public void onAdLoaded(InterstitialAdImpl ad) {
        Log.v("BombSquad", "AdMob CPM ad loaded.");
        owner.interstitialAd = ad;
        owner.interstitialAdLoading = false;
    }

    public void onAdFailedToLoad(String error) {
        Log.v("BombSquad", "AdMob CPM ad failed to load: " + error);
        owner.interstitialAdLoading = false;
    }

    public void onAdDismissed() {
        // Cleared before onAdFinished, so the spent ad is not left in place for another show.
        owner.interstitialAd = null;
        owner.onAdFinished(true);
    }
}
