// Stand-in for the AndroidX API 31 frame-rate helper, which also allows a rate change that is not
// seamless.
package unnamed;

import android.view.Surface;

public final class FrameRateApi31 {
    public static void setFrameRate(Surface surface, float frameRate) {
        surface.setFrameRate(
                frameRate, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT, Surface.CHANGE_FRAME_RATE_ALWAYS);
    }
}
