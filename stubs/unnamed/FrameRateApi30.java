// Stand-in for the AndroidX API 30 helpers: edge-to-edge windows and surface frame rates.
package unnamed;

import android.view.Surface;
import android.view.Window;

public final class FrameRateApi30 {
    public static void prepareWindow(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setFrameRate(Surface surface, float frameRate) {
        surface.setFrameRate(frameRate, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }
}
