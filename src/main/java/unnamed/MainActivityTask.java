/*
 * Runs one MainActivity action chosen by the action byte. Action 0 prunes legacy extracted folders
 * and then posts action 1 to the UI thread, so that action 1 always follows action 0. Action 1
 * lets the native context start. Action 2 clears thermal throttling and reapplies the frame rate.
 * Any other value runs a display-cutout check, which logs a warning when the GL view still does
 * not cover the window.
 */
package unnamed;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import com.torneria.ballistica.BallisticaContext;

import java.io.File;

import net.brararel.bombsquad.MainActivity;

public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final byte action;

    public MainActivityTask(final MainActivity activity, final byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            default: {
                // The scheduled flag is cleared before any early return, so a new check can be
                // scheduled whatever this run decides.
                activity.displayCutoutScheduled = false;
                // The check is skipped once already done or while the activity is finishing or
                // destroyed.
                if ((!activity.displayCutoutChecked) && (!activity.isFinishing()) && (!activity.isDestroyed())) {
                    final boolean mismatch = activity.isAspectMismatch();
                    if (mismatch) {
                        // The flag is set only when a mismatch is found, so a run with no mismatch
                        // leaves later runs free to check again.
                        activity.displayCutoutChecked = true;
                        final View decorView = activity.getWindow().getDecorView();
                        final WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                        String systemInsets;
                        // getRootWindowInsets returns null when the view is not attached, and
                        // "unknown" is logged then.
                        if (rootWindowInsets != null) {
                            systemInsets = rootWindowInsets.getSystemWindowInsetLeft() + "," + rootWindowInsets.getSystemWindowInsetTop() + "," + rootWindowInsets.getSystemWindowInsetRight() + "," + rootWindowInsets.getSystemWindowInsetBottom();
                        } else {
                            systemInsets = "unknown";
                        }
                        AdsUtils.logWarning("display insets: gl view (" + activity.glView.getWidth() + "x" + activity.glView.getHeight() + ") still does not cover the window (" + decorView.getWidth() + "x" + decorView.getHeight() + ") 5s after first noticing; inset fractions may be off. System insets l,t,r,b=" + systemInsets + "; focused=" + activity.focused + "; api " + Build.VERSION.SDK_INT + ".");
                    }
                    return;
                }
                return;
            }
            case 2: {
                // Both fields are reset before applyPreferredFrameRateOnSurface so it sees the uncapped state.
                activity.pendingThermalRecovery = null;
                activity.thermalThrottled = false;
                Log.v("BombSquad", "Thermal status recovered; uncapping frame rate.");
                activity.applyPreferredFrameRateOnSurface();
                return;
            }
            case 1: {
                Log.v("BombSquad", "onAssetSyncComplete()");
                final BallisticaContext ballisticaContext = activity.ballisticaContext;
                // canStart is set before updateNativeState, so the native update sees the new
                // value.
                ballisticaContext.canStart = true;
                ballisticaContext.updateNativeState();
                return;
            }
            case 0: {
                try {
                    final File filesDir = new File(activity.getApplicationContext().getNoBackupFilesDir(), "ballistica_files");
                    // The result of mkdirs is not checked, and a missing folder simply leaves
                    // nothing to prune.
                    filesDir.mkdirs();
                    final String[] legacyNames = {"ba_data", "pylib", "payload_info"};
                    // Each of the three legacy names is deleted only if it exists.
                    for (int i = 0; i < 3; ++i) {
                        final File legacyDir = new File(filesDir, legacyNames[i]);
                        if (legacyDir.exists()) {
                            Log.v("BombSquad", "Pruning legacy extracted content: " + legacyDir + ".");
                            MainActivity.deleteRecursive(legacyDir);
                        }
                    }
                } catch (final Exception ex) {
                    // Errors here are logged only and do not stop the posting of action 1 below.
                    AdsUtils.logErrorWithStack("Error preparing files dir", ex);
                }
                activity.runOnUiThread(new MainActivityTask(activity, (byte) 1));
            }
        }
    }
}
