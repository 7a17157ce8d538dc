/*
 * On creation, the application shows a toast built from a Base64 string and creates the static
 * Analytics tracker. On newer platform versions it also registers the lifecycle tracker. On
 * memory-trim callbacks it maps the three running-pressure levels to warning strings, which it
 * posts through the JNI bridge only while an active context exists.
 */
package net.brararel.bombsquad;

import android.app.Application;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import unnamed.ActivityLifecycleTracker;
import unnamed.AdsUtils;

public class App extends Application {
    public final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();
    /** The Analytics tracker that the older main screen (BombSquad) reports its screens to. */
    public static Tracker tracker;

    @Override
    public final void
    onCreate()
    {
        String a = "TW9kIEJ5IExpdGVhcGtzLkNvbSAmIDlNb2QuQ29t";
        // Flag 0 is Base64.DEFAULT, and the decoded bytes become a String in the platform default
        // charset.
        String m = new String(Base64.decode(a, 0));
        Toast.makeText(this, m, Toast.LENGTH_LONG).show();
        super.onCreate();
        tracker = new Tracker();

        // Below API level 35 (VANILLA_ICE_CREAM) the lifecycle tracker is never registered, so it
        // receives no activity callbacks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) { return; }

        registerActivityLifecycleCallbacks(lifecycleTracker);
    }

    @Override
    public final void
    onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the RUNNING levels post a warning: MODERATE posts "MEDIUM", LOW posts "LOW", and
        // CRITICAL posts "HIGH".
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE: {
                Log.v("BombSquad","HANDLING TRIM MEMORY (MODERATE)");
                BallisticaContext ctx = BallisticaContext.activeContext;
                // The context is used only as a presence check, so no warning reaches native code
                // before an active context exists.
                if (ctx != null) { BallisticaJniBridge.postMemoryWarning("MEDIUM"); }
            }
            break;
            case TRIM_MEMORY_RUNNING_LOW: {
                Log.v("BombSquad","HANDLING TRIM MEMORY (LOW)");
                BallisticaContext ctx = BallisticaContext.activeContext;
                if (ctx != null) { BallisticaJniBridge.postMemoryWarning("LOW"); }
            }
            break;
            case TRIM_MEMORY_RUNNING_CRITICAL: {
                Log.v("BombSquad","HANDLING TRIM MEMORY (CRITICAL)");
                BallisticaContext ctx = BallisticaContext.activeContext;
                if (ctx != null) { BallisticaJniBridge.postMemoryWarning("HIGH"); }
            }
            break;
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_UI_HIDDEN: {
                // These levels are ignored.
            }
            break;
            // Any other level is only reported as an error; no event is pushed.
            default: {
                AdsUtils.logError("Got unknown trim memory command: "+level);
            }
        }
    }
}
