/*
 * Adds per-activity upkeep to the shared context's periodic work. Each call runs the base
 * periodicProcess first. If an activity is available, it then asks that activity to dismiss its
 * install dialog, and restores the glView's system UI visibility while the activity is resumed and
 * not in immersiveMode.
 */
package com.torneria.ballistica;

import android.util.Log;
import android.view.View;

import net.brararel.bombsquad.MainActivity;

public abstract class ActivityContext extends BallisticaContext
{
    public final MainActivity activity;

    public ActivityContext(MainActivity activity) {
        super(activity); this.activity = activity;
    }

    @Override public void
    periodicProcess()
    {
        super.periodicProcess();

        // The activity is read through getActivity() rather than the final field, and a null
        // result is only logged.
        MainActivity act = (MainActivity)getActivity();
        if (act != null) {
            act.delayedDismissInstallDialog();
            // Re-apply the fullscreen system UI flags if they were cleared.
            if (!act.immersiveMode && act.resumed) {
                View view = act.glView;
                if (view != null) {
                    // Writing only on a mismatch avoids resetting the visibility on every tick
                    // when it already equals 5894.
                    if (view.getSystemUiVisibility() != 5894) {
                        act.glView.setSystemUiVisibility(5894);
                    }
                }
            }
        } else { Log.v("BombSquad", "periodicProcess10 err"); }
    }
}
