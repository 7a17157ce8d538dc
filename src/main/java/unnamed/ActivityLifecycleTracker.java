/*
 * Writes a verbose log line, such as "SDLActivity resumed", for each lifecycle step of every
 * activity it is registered for. Saving instance state is the only callback that logs nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/** Logs each lifecycle step of the app's activities. */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static void log(Activity activity, String step) {
        // Only the simple class name is used, so two activities of the same class give identical
        // lines.
        Log.v("BombSquad", activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) { log(activity, "created"); }

    @Override
    public final void onActivityStarted(Activity activity) { log(activity, "started"); }

    @Override
    public final void onActivityResumed(Activity activity) { log(activity, "resumed"); }

    @Override
    public final void onActivityPaused(Activity activity) { log(activity, "paused"); }

    @Override
    public final void onActivityStopped(Activity activity) { log(activity, "stopped"); }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public final void onActivityDestroyed(Activity activity) { log(activity, "destroyed"); }
}
