/*
 * Tracks the GL view's size and, whenever it changes, stores it on the activity, sends it to the
 * engine and re-applies the resolution setting.
 */
package unnamed;

import android.view.View;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import net.brararel.bombsquad.MainActivity;

/**
 * The GL view's laid-out size is the screen size: a new size is stored, sent to the engine as the
 * native resolution, and the resolution setting is applied to it again.
 */
public final class GlLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;

    public GlLayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        // Layout passes that keep the same size stop here, so the engine is told only about real
        // changes.
        if (width == activity.screenSize.x && height == activity.screenSize.y) {
            return;
        }
        // The size is stored before anything is posted; a change from 1920x1080 to 1080x1920, for
        // example, stores and posts 1080x1920.
        activity.screenSize.set(width, height);
        BallisticaJniBridge.postSetNativeRes(width, height);
        // This runs only after the new size has been stored and posted.
        activity.applyResolution();
    }
}
