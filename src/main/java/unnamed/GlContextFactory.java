/*
 * An EGL context factory that asks for an ES 3 context, or for ES 2 when the activity's
 * glConfigFailed flag is set, and destroys contexts when the GL view is done with them.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import net.brararel.bombsquad.MainActivity;

/** Makes the GL view's context: OpenGL ES 3, or ES 2 when no ES 3 config could be chosen. */
public final class GlContextFactory implements GLSurfaceView.EGLContextFactory {
    /**
     * The EGL client-version attribute key, which the EGL10 interface does not define.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public final MainActivity activity;

    public GlContextFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // The list holds key-value pairs and ends with EGL_NONE; with glConfigFailed true it is
        // {key, 2, EGL_NONE}.
        int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, activity.glConfigFailed ? 2 : 3, EGL10.EGL_NONE};
        // No share context is given, so this context shares no objects with any other.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
    }

    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
