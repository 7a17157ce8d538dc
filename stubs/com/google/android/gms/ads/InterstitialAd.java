// Stand-in for the older AdMob interstitial: a load is answered later on the main thread, filled
// only while a test sets MobileAds.fill, and showing a loaded ad shows nothing and closes it at
// once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request and the ad unit id are ignored; only MobileAds.fill decides.
     */
    public void loadAd(AdRequest request) {
        // The answer comes later, on the main thread, as the network's does.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = MobileAds.fill;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getMediationAdapterClassName() {
        return loaded ? AdMobAdapter.class.getName() : null;
    }

    /**
     * Unlike AdMob, onAdOpened is never called before the close.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
