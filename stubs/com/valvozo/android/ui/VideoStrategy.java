// Stand-in for the ad SDK's video strategy (see AdStrategy).
package com.valvozo.android.ui;

public class VideoStrategy extends AdStrategy {
    private VideoStrategy(String placement) {
        super(placement);
    }

    public static VideoStrategy create(String placement) {
        return new VideoStrategy(placement);
    }
}
