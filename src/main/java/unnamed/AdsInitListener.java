/*
 * Callback for the completion of MobileAds initialization; it only sets a flag on its owner, and
 * the actual enabling of ads happens later during upkeep.
 */
package unnamed;

import android.util.Log;

/**
 * Runs when MobileAds initialization completes. It marks AdMob ready (mobileAdsReady), which lets
 * enableAdsIfReady turn the ad types on at the next upkeep tick.
 */
public final class AdsInitListener implements Runnable {
    public final PlayServicesContext owner;

    public AdsInitListener(PlayServicesContext owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.v("BombSquad", "AdMob initialized.");
        // Setting this flag is its only effect, so running it more than once does no harm.
        owner.mobileAdsReady = true;
    }
}
