// Stand-in for the ad SDK's helpers: the message prefix, and sizes scaled from a 1080-pixel-tall
// screen to this one.
package rep;

import android.content.res.Resources;

public final class SdkUtils {
    public static String formatMessage(String message) {
        return "ColorTv SDK: " + message;
    }

    public static float scaleSize(int size) {
        return size * Resources.getSystem().getDisplayMetrics().heightPixels / 1080f;
    }
}
