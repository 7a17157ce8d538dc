/*
 * Keeps the GL surface's preferred frame rate in step with the surface. Creation and every change
 * of format or size both call the activity's applyPreferredFrameRateOnSurface, and destruction
 * does nothing.
 */
package unnamed;

import android.view.SurfaceHolder;

import net.brararel.bombsquad.MainActivity;

/** Applies the preferred frame rate to the GL surface whenever it is created or changes. */
public final class GlSurfaceCallback implements SurfaceHolder.Callback {
    public final MainActivity activity;

    public GlSurfaceCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        activity.applyPreferredFrameRateOnSurface();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        activity.applyPreferredFrameRateOnSurface();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {}
}
