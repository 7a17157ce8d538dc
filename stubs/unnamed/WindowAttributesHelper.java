// Stand-in for the AndroidX API 28 window helper: the window may lay out into the display cutout
// on the short edges.
package unnamed;

import android.view.WindowManager;

public final class WindowAttributesHelper {
    public static void apply(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
