/*
 * Reacts to the platform's thermal status reports by switching MainActivity's thermalThrottled
 * flag, reapplying the surface frame rate and scheduling a delayed recovery task on the activity's
 * main handler. The flag and pendingThermalRecovery live on the activity and are shared with that
 * task.
 */
package unnamed;

import android.os.PowerManager;
import android.util.Log;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import net.brararel.bombsquad.MainActivity;

/**
 * From moderate thermal status up, the frame rate is capped and the engine is told once per
 * episode. When the status drops again, the cap is lifted after a quiet period
 * (MainActivityTask 2), unless the status rises again first.
 */
public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
    public static final long RECOVERY_DELAY_MS = 10000;

    public final MainActivity activity;

    public ThermalStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThermalStatusChanged(int status) {
        Log.v("BombSquad", "Thermal status: " + status);
        if (status >= PowerManager.THERMAL_STATUS_MODERATE) {
            // A new rise cancels any waiting recovery. For example, MODERATE, then NONE (recovery
            // posted), then SEVERE within 10 s leaves the cap in place with no task queued.
            if (activity.pendingThermalRecovery != null) {
                activity.mainHandler.removeCallbacks(activity.pendingThermalRecovery);
                activity.pendingThermalRecovery = null;
            }
            // Only the first high reading of an episode sets the flag, reapplies the rate and
            // posts the notice. Later high readings change nothing until a recovery ends the
            // episode.
            if (!activity.thermalThrottled) {
                activity.thermalThrottled = true;
                activity.applyPreferredFrameRateOnSurface();
                if (activity.thermalFrameRateCapEnabled) {
                    BallisticaJniBridge.postThermalFrameRateCapNotice();
                }
            }
        } else if (activity.thermalThrottled && activity.pendingThermalRecovery == null) {
            // While a task is already counting down, further low readings don't post a second one.
            activity.pendingThermalRecovery = new MainActivityTask(activity, (byte) 2);
            activity.mainHandler.postDelayed(activity.pendingThermalRecovery, RECOVERY_DELAY_MS);
        }
    }
}
