// Stand-in for the ad SDK's logger: it writes to the Android log under the SDK's tag.
package rep;

import android.util.Log;

public final class SdkLogger {
    private static final String TAG = "ColorTvSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
