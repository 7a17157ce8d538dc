/*
 * Forwards the GL view renderer's three callbacks straight to native code on the GL thread that
 * calls them.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import com.torneria.ballistica.BallisticaContext;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.brararel.bombsquad.MainActivity;

/** The GL view's renderer: surface creation, size changes and each frame go to the engine. */
public final class GlRenderer implements GLSurfaceView.Renderer {
    public final MainActivity activity;

    public GlRenderer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GLSurfaceView also calls this when the surface is recreated after its EGL context is
        // lost, so native code may see it more than once.
        BallisticaContext.nativeOnSurfaceCreated();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // The width and height are the surface's size in pixels, as passed in by GLSurfaceView.
        BallisticaContext.nativeOnSurfaceChanged(width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Called once per frame to be rendered; all of the frame's drawing happens in native code.
        BallisticaContext.nativeOnDrawFrame();
    }
}
