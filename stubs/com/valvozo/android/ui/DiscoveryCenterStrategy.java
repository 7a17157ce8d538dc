// Stand-in for the ad SDK's discovery center strategy (see AdStrategy).
package com.valvozo.android.ui;

public class DiscoveryCenterStrategy extends AdStrategy {
    private DiscoveryCenterStrategy(String placement) {
        super(placement);
    }

    public static DiscoveryCenterStrategy create(String placement) {
        return new DiscoveryCenterStrategy(placement);
    }
}
