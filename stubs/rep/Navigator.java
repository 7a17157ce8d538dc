// Stand-in for the ad SDK's navigator. The ad service is not rebuilt, so there is nothing to open
// and the fallback runs.
package rep;

import android.app.Activity;

public final class Navigator {
    public interface Callback {
        void onFallback();
    }

    public static void openWithFallback(Activity activity, Callback callback) {
        callback.onFallback();
    }
}
