/*
 * A one-shot task that reads the view's root window insets when it runs and passes them to the
 * activity.
 */
package unnamed;

import android.view.View;

import net.brararel.bombsquad.MainActivity;

/** Posted to the decor view: once it is attached, sends its current insets to the activity. */
public final class DecorViewTask implements Runnable {
    public final MainActivity activity;
    public final View view;

    /**
     * The kind is accepted but not stored; run always does the same thing.
     */
    public DecorViewTask(MainActivity activity, View view, byte kind) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        activity.applyDisplayInsets(view.getRootWindowInsets());
    }
}
