/*
 * Updates PlayServicesContext's rewarded-ad fields as load and show events arrive. Each load
 * outcome clears rewardedAdLoading, and a success also keeps the ad. Dismissal drops the ad and
 * then reports the view.
 */
package unnamed;

import android.util.Log;

/**
 * Load result of the AdMob rewarded ad (TaskRunnable kind 2). A loaded ad waits in rewardedAd until
 * showAd shows it; its dismissal ends the ad view, completed only if the reward was earned.
 */
public final class RewardedAdLoadCallback {
    public final PlayServicesContext owner;

    public RewardedAdLoadCallback(PlayServicesContext owner) {
        this.owner = owner;
    }

    public void onAdLoaded(RewardedAdImpl ad) {
        Log.v("BombSquad", "AdMob rewarded ad loaded.");
        owner.rewardedAd = ad;
        owner.rewardedAdLoading = false;
    }

    public void onAdFailedToLoad(String error) {
        Log.v("BombSquad", "AdMob rewarded ad failed to load: " + error);
        owner.rewardedAdLoading = false;
    }

    public void onAdDismissed() {
        owner.rewardedAd = null;
        // rewardedAdPending becomes the completed flag, so its value at dismissal decides whether
        // the view counts.
        owner.onAdFinished(owner.rewardedAdPending);
    }
}
