/*
 * Forwards each set of window insets to MainActivity.applyDisplayInsets. It returns the same
 * insets object, so nothing is consumed here and dispatch goes on as without the listener.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import net.brararel.bombsquad.MainActivity;

/** Passes each new set of window insets on to the activity's display-inset handling. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public InsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        activity.applyDisplayInsets(insets);
        return insets;
    }
}
