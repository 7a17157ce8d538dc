package com.valvozo.android;

/**
 * Listener for ad loads.
 */
public abstract class ColorTvAdListener {

    /**
     * Callback for an ad that has expired.
     * @param placement Placement for which the ad was requested.
     */
    public void onAdExpired(String placement) {

    }

    /**
     * Callback for an error that was encountered either fetching or playing the ad.
     * @param placement Placement for which an error was raised.
     * @param error Error object with details regarding what went wrong.
     */
    public void onAdError(String placement, ColorTvError error) {

    }

    /**
     * Callback for an ad that has been successfully loaded and is ready to be shown.
     * @param placement Placement for which the ad was loaded.
     */
    public void onAdLoaded(String placement) {

    }

    /**
     * Callback for an ad that has been closed.
     * @param placement Placement for which the ad was loaded.
     * @deprecated Use onAdClosed(String, boolean) instead.
     */
    @Deprecated
    public void onAdClosed(String placement) {

    }

    /**
     * Callback for an ad that has been closed.
     * @param placement Placement for which the ad was loaded.
     * @param completed Whether the advertised video was completed.
     */
    public void onAdClosed(String placement, boolean completed) {

    }
}
