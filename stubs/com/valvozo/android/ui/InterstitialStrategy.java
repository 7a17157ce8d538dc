// Stand-in for the ad SDK's interstitial strategy (see AdStrategy).
package com.valvozo.android.ui;

public class InterstitialStrategy extends AdStrategy {
    private InterstitialStrategy(String placement) {
        super(placement);
    }

    public static InterstitialStrategy create(String placement) {
        return new InterstitialStrategy(placement);
    }
}
