/*
 * Tests the display side of MainActivity: the GL renderer and EGL config chooser, and the GL
 * view's size from layout and from the resolution setting. It also covers window insets, the
 * surface frame rate under game and thermal modes, and the periodic timer tasks. Two shadows
 * support this: one records the size given to the GL view's holder and gives it a surface, and one
 * keeps thermal listeners added with an executor. @Before starts the app and sets a mark, so
 * engine(text) sees only the test's own lines.
 */
package net.brararel.bombsquad;

import android.app.AlertDialog;
import android.app.GameManager;
import android.app.IGameManagerService;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.PowerManager;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.RoundedCorner;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import unnamed.ContextTimerTask;
import unnamed.EglConfigChooser;
import unnamed.GlRenderer;
import unnamed.ThermalStatusListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GL view, its surface and size, display insets, frame rate, the timers and window focus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DisplayTest.ShadowSizedGlView.class, DisplayTest.ShadowExecutorPowerManager.class})
public class DisplayTest {
    /** Keeps the thermal listeners that are added with an executor, as it keeps the others. */
    @Implements(PowerManager.class)
    public static class ShadowExecutorPowerManager extends ShadowPowerManager {
        @Implementation
        protected void addThermalStatusListener(Executor executor, PowerManager.OnThermalStatusChangedListener listener) {
            // The executor is dropped, and the listener is kept in the same list as the others,
            // which the thermal test counts.
            addThermalStatusListener(listener);
        }
    }

    /** A GL view whose holder has a surface and keeps the size it was last given. */
    @Implements(GLSurfaceView.class)
    public static class ShadowSizedGlView extends ShadowGLSurfaceView {
        /**
         * The last size asked of the holder, as width x height or "layout"; it is static, so it
         * outlives a view and is reset before each check.
         */
        static String size;
        /**
         * A real Surface backed by a texture, so getSurface never returns null.
         */
        private final Surface surface = new Surface(new SurfaceTexture(0));
        /**
         * FakeSurfaceHolder also keeps the registered callbacks, which surfaceChanged() below
         * calls.
         */
        private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public void setFixedSize(int width, int height) {
                size = width + "x" + height;
            }

            @Override
            public void setSizeFromLayout() {
                size = "layout";
            }

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    // Two distinct objects, so assertSame tells which config the chooser returned.
    private static final EGLConfig ES3 = new EGLConfig() {};
    private static final EGLConfig ES2 = new EGLConfig() {};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Activities get a display of their own, as on a device, so the frame rate can be applied.
        System.setProperty("robolectric.createActivityContexts", "true");
        controller = Harness.start(null);
        activity = controller.get();
        Harness.markEngine();
    }

    private static List<String> engine(String text) {
        return Harness.engine().stream().filter(l -> l.contains(text)).toList();
    }

    /**
     * An EGL that offers the given number of ES 3 configs and one ES 2 config. It is written out
     * because EGL10's own fields need the platform's EGL library to load.
     */
    private static final class Egl implements EGL10 {
        final int es3Configs;

        Egl(int es3Configs) {
            this.es3Configs = es3Configs;
        }

        public boolean eglChooseConfig(EGLDisplay d, int[] attributes, EGLConfig[] configs, int size, int[] count) {
            // A request counts as ES 2 only when its first pair is RENDERABLE_TYPE with the ES 2
            // bit; any other request gets es3Configs.
            boolean es2 = attributes[0] == EGL_RENDERABLE_TYPE && attributes[1] == EGL14.EGL_OPENGL_ES2_BIT;
            count[0] = es2 ? 1 : es3Configs;
            // A null array is the count-only call; otherwise the first count slots get the config,
            // so Egl(0) answers an ES 3 request with count 0 and fills nothing.
            if (configs != null) {
                Arrays.fill(configs, 0, count[0], es2 ? ES2 : ES3);
            }
            return true;
        }

        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) {
            count[0] = 0;
            return true;
        }

        /**
         * The remaining calls answer with false or null, and eglGetError reports success.
         */
        public int eglGetError() { return EGL_SUCCESS; }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return false; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int which) { return null; }
        public EGLDisplay eglGetDisplay(Object display) { return null; }
        public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
        public String eglQueryString(EGLDisplay d, int name) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
    }

    private void idleFor(long millis) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The 60 Hz display also offers 120 Hz at the same size. */
    private void offer120Hz() {
        Display.Mode mode = activity.getDisplay().getMode();
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, mode, new Display.Mode(
                mode.getModeId() + 1, mode.getPhysicalWidth(), mode.getPhysicalHeight(), 120));
    }

    private void surfaceChanged() {
        SurfaceHolder holder = activity.glView.getHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            // Passes format 0 and a 320x470 size, the same window size the insets test uses.
            callback.surfaceChanged(holder, 0, 320, 470);
        }
    }

    @Test
    public void rendererSendsSurfaceCreationSizeAndFramesToTheEngine() {
        GlRenderer renderer = new GlRenderer(activity);
        renderer.onSurfaceCreated(null, ES3);
        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onDrawFrame(null);
        // The renderer forwards each of the three callbacks to the engine in order, with the size
        // as given.
        assertEquals(List.of(
                "engine: nativeOnSurfaceCreated()",
                "engine: nativeOnSurfaceChanged(800, 480)",
                "engine: nativeOnDrawFrame()"), engine("engine: nativeOn"));
    }

    @Test
    public void withoutAnEs3ConfigTheChooserFallsBackToEs2AndShowsTheFatalErrorDialog() {
        // One ES 3 config is enough: it is returned and, after idling, no dialog is shown.
        assertSame(ES3, new EglConfigChooser(activity).chooseConfig(new Egl(1), null));
        Harness.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no ES 3 config, the chooser returns the ES 2 one and sets glConfigFailed; the
        // dialog appears only once the main looper is idled.
        assertSame(ES2, new EglConfigChooser(activity).chooseConfig(new Egl(0), null));
        // GlContextFactory then asks for an ES 2 context.
        assertTrue(activity.glConfigFailed);
        Harness.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Unable to initialize OpenGL ES 3.", shadowOf(dialog).getMessage());
    }

    @Test
    public void layoutSetsTheScreenSizeThatTheResolutionSettingScales() {
        // Laying out the view records the screen size and sends it to the engine as the native
        // resolution.
        activity.glView.layout(0, 0, 3200, 1440);
        assertEquals(new Point(3200, 1440), activity.screenSize);
        assertEquals(List.of("engine: nativeSendSetNativeResImpl(3200, 1440)"), engine("SetNativeRes"));
        // Each named height keeps the layout's 3200:1440 ratio with the width truncated, e.g.
        // 1200p gives 1200 * 3200 / 1440 = 2666.67, so 2666x1200; Native and the unknown 4k fall
        // back to layout sizing.
        String[][] cases = {{"Native", "layout"}, {"480p", "1066x480"}, {"720p", "1600x720"},
                {"960p", "2133x960"}, {"1080p", "2400x1080"}, {"1200p", "2666x1200"}, {"1440p", "3200x1440"},
                {"4k", "layout"}};
        for (String[] c : cases) {
            // Cleared each time, so a case that sets nothing fails instead of passing on the
            // previous size.
            ShadowSizedGlView.size = null;
            BallisticaJniBridge.fromNativeSetRes(c[0]);
            assertEquals(c[0], c[1], ShadowSizedGlView.size);
        }
        // Only the unknown value is logged, and only once.
        assertEquals(1, engine("Unknown res value: 4k").size());
    }

    @Test
    public void displayInsetsReachTheEngineAsFractionsLeftTopRightBottom() {
        // The window is 320x470; the right side is widened to its larger rounded corner.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(32, 47, 64, 94), null, null, null, null))
                .setRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT,
                        new RoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT, 96, 224, 374))
                .build());
        // Left is 32/320 = 0.1 and top 47/470 = 0.1; the right uses the corner radius 96 over the
        // cutout's 64, giving 96/320 = 0.3; bottom is 94/470 = 0.2.
        assertEquals(List.of("engine: nativeSendDisplayInsetsChangedImpl(0.1, 0.1, 0.3, 0.2)"),
                engine("DisplayInsets"));
    }

    @Test
    public void surfaceTakesTheFastestModeUnlessTheGameRunsInBatteryMode() {
        offer120Hz();
        // With 120 Hz offered, the surface asks for it, and the log notes the current 60.
        surfaceChanged();
        // The game service is registered after the first request, so only the second sees battery
        // mode.
        ShadowServiceManager.addBinderService("game", IGameManagerService.class, new IGameManagerService.Default() {
            @Override
            public int getGameMode(String packageName, int userId) {
                return GameManager.GAME_MODE_BATTERY;
            }
        });
        // In battery game mode the request stays at 60, and the log names the reason.
        surfaceChanged();
        List<String> rates = engine("Requested surface frame rate");
        // One request line is logged per surface change.
        assertEquals(2, rates.size());
        assertTrue(rates.get(0), rates.get(0).contains("rate 120.0 (current 60.0"));
        assertTrue(rates.get(1), rates.get(1).contains("rate 60.0 (battery game mode) (current 60.0"));
    }

    @Test
    public void thermalStatusCapsTheFrameRateTellsTheEngineOnceAndRecoversAfterAQuietPeriod() {
        offer120Hz();
        // Called as PowerManager calls it, on the main executor.
        ThermalStatusListener listener = new ThermalStatusListener(activity);
        // SEVERE caps the rate at 60 and sends the engine's notice; CRITICAL and LIGHT add no
        // second notice or request.
        listener.onThermalStatusChanged(PowerManager.THERMAL_STATUS_SEVERE);
        listener.onThermalStatusChanged(PowerManager.THERMAL_STATUS_CRITICAL);
        listener.onThermalStatusChanged(PowerManager.THERMAL_STATUS_LIGHT);
        // At 9 s after the first statuses, the cap still holds.
        idleFor(9000);
        assertTrue(activity.thermalThrottled);
        // Heating up again within the quiet period keeps the cap.
        listener.onThermalStatusChanged(PowerManager.THERMAL_STATUS_MODERATE);
        listener.onThermalStatusChanged(PowerManager.THERMAL_STATUS_NONE);
        // MODERATE and NONE at 9 s restart the wait: the cap holds at 18 s and is gone at 19 s, so
        // it lifts between 9 and 10 s after the last status.
        idleFor(9000);
        assertTrue(activity.thermalThrottled);
        idleFor(1000);
        assertFalse(activity.thermalThrottled);
        // Over the whole run there is one notice and two requests: the thermal 60 and the 120 on
        // recovery.
        assertEquals(List.of("engine: nativeSendThermalFrameRateCapNoticeImpl()"), engine("Thermal"));
        List<String> rates = engine("Requested surface frame rate");
        assertEquals(2, rates.size());
        assertTrue(rates.get(0), rates.get(0).contains("rate 60.0 (thermal)"));
        assertTrue(rates.get(1), rates.get(1).contains("rate 120.0 (current"));
        // The listener that onCreate registered is removed when the activity is destroyed.
        ShadowPowerManager power = shadowOf(activity.getSystemService(PowerManager.class));
        // The test's own listener was never registered, so the only one holding this activity is
        // the one onCreate added.
        assertEquals(1, power.getThermalStatusListeners().stream().filter(l -> ((ThermalStatusListener) l).activity == activity).count());
        // Destroy is reached through pause and stop, in lifecycle order.
        controller.pause().stop().destroy();
        assertEquals(0, power.getThermalStatusListeners().stream().filter(l -> ((ThermalStatusListener) l).activity == activity).count());
    }

    @Test
    public void timerTicksKeepImmersiveModeAndTheWindowFocus() throws InterruptedException {
        controller.windowFocusChanged(true);
        assertTrue(activity.focused);
        // Without the insets controller (before Android 11), the 10 s tick puts back cleared flags.
        activity.useInsetsController = false;
        activity.glView.setSystemUiVisibility(0);
        new ContextTimerTask(activity.ballisticaContext, (byte) 0).run();
        // The tick writes this flag value back onto the GL view.
        assertEquals(5894, activity.glView.getSystemUiVisibility());
        // The 1 s tick, as started in onStart, catches up with a focus change that was missed.
        activity.focused = false;
        // The 1 s tick runs on a timer thread, so real time must pass; 1.5 s covers one tick, and
        // idling the main looper lets its effect land before the check.
        Thread.sleep(1500);
        Harness.idle();
        assertTrue(activity.focused);
    }
}
