// Stand-in for the ad SDK's permission helper. The ad service is not rebuilt and asks for no
// permission, so no request is ever pending and a request finishes at once.
package rep;

import android.app.Activity;

public final class PermissionHelper {
    public interface Listener {
        void onFinished();
    }

    public static boolean isRequestPending() {
        return false;
    }

    /** Nothing to prepare: the stand-in asks for no permission. */
    public static void prepare(Activity activity) {
    }

    public static void request(Activity activity, Listener listener) {
        listener.onFinished();
    }
}
