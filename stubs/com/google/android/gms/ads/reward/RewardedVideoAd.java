// Stand-in for the older AdMob rewarded video: a load is answered later on the main thread, filled
// only while a test sets MobileAds.fill, and showing a loaded video plays nothing, earns the reward
// and closes it at once.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    /** Whether the activity that holds the ad is paused, for tests. */
    public boolean paused;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id and the request are ignored.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        // The answer comes later, on the main thread, as the network's does.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = MobileAds.fill;
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public String getMediationAdapterClassName() {
        return loaded ? AdMobAdapter.class.getName() : null;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {});
        listener.onRewardedVideoAdClosed();
    }

    /**
     * Unlike AdMob's, pause and resume only set the paused flag and log; no playback is paused.
     */
    public void pause(Context context) {
        paused = true;
        Log.v("Ads", "rewarded video paused");
    }

    public void resume(Context context) {
        paused = false;
        Log.v("Ads", "rewarded video resumed");
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
    }
}
