/*
 * Performs lazy one-time setup chosen by a mode number. In mode 1, initialize() wires process-wide
 * tracking into static holders and singletons: display changes, activity lifecycle, UI mode,
 * window metrics, HDMI audio, foreground state and screen on/off. The InitState.initialized flag
 * guards this wiring so it runs once per process, and the call returns a Boolean. Any other mode
 * builds and returns a new ServiceHandle. As a consumer, accept() passes the stored context to a
 * ContextAware target.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class AppInitializer implements Initializer, ObjectConsumer, LazyProvider
{
    /**
     * Selects the branch in initialize(). A value of 1 runs the tracking setup, and every other
     * value takes the default branch.
     */
    public final int mode;
    public final Context context;

    public AppInitializer(final Context context, final int mode) {
        super();
        this.mode = mode;
        this.context = context;
    }

    /**
     * Defaults to mode 3, which initialize() handles in its default branch. Both the argument and
     * its application context must be non-null, and only the application context is stored.
     */
    public AppInitializer(final Context context) {
        this.mode = 3;
        Checks.checkNotNull(context);
        final Context applicationContext = context.getApplicationContext();
        Checks.checkNotNull(applicationContext);
        this.context = applicationContext;
    }

    /**
     * The target must implement ContextAware, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(final Object target) {
        ((ContextAware) target).attachContext(this.context);
    }

    @Override
    public final Object initialize() {
        final int mode = this.mode;
        final Context context = this.context;
        switch (mode) {
            case 1: {
                final InitState initialState = AdsLogger.initialState;
                Boolean result;
                // After the first successful run, every call returns TRUE without touching the
                // context again.
                if (initialState.initialized) {
                    result = Boolean.TRUE;
                }
                else {
                    final Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        if (!initialState.initialized) {
                            // The flag is set before any registration and is never cleared here.
                            // Later calls therefore take the fast path, and a failure further down
                            // is not retried.
                            initialState.initialized = true;
                            final DisplayMonitor displayMonitor = DisplayMonitor.getInstance();
                            final Handler handler = new Handler();
                            displayMonitor.observer = new DisplayObserver(handler, applicationContext, displayMonitor);
                            // Lifecycle callbacks can only be registered on an Application. With
                            // any other context type, both registrations are skipped but the rest
                            // of the setup still runs.
                            final boolean isApplication = applicationContext instanceof Application;
                            if (isApplication) {
                                ((Application) applicationContext).registerActivityLifecycleCallbacks(ActivityTracker.instance);
                            }
                            UiModeHolder.uiModeManager = (UiModeManager)applicationContext.getSystemService("uimode");
                            WindowMetricsHolder.density = applicationContext.getResources().getDisplayMetrics().density;
                            WindowMetricsHolder.windowManager = (WindowManager)applicationContext.getSystemService("window");
                            applicationContext.registerReceiver(new HdmiReceiver(0), new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
                            ContextHolder.instance.context = applicationContext.getApplicationContext();
                            final ProcessStateTracker processState = ProcessStateTracker.instance;
                            // The tracker has its own once-only flag, so its foreground monitor is
                            // registered and seeded at most once.
                            if (!processState.initialized) {
                                final ForegroundMonitor foregroundMonitor = (ForegroundMonitor) processState.foregroundMonitor;
                                if (isApplication) {
                                    ((Application) applicationContext).registerActivityLifecycleCallbacks(foregroundMonitor);
                                }
                                foregroundMonitor.tracker = processState;
                                foregroundMonitor.started = true;
                                final ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                                // getMyMemoryState fills in this process's importance, which gives
                                // an initial foreground value before any lifecycle callback
                                // arrives.
                                ActivityManager.getMyMemoryState(processInfo);
                                boolean inForeground = false;
                                // Any other importance counts as background.
                                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    inForeground = true;
                                }
                                foregroundMonitor.inForeground = inForeground;
                                processState.foreground = foregroundMonitor.inForeground;
                                processState.initialized = true;
                            }
                            ContextRefHolder.instance.context = new WeakReference<>(applicationContext);
                            final IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
                            intentFilter.addAction("android.intent.action.SCREEN_ON");
                            applicationContext.registerReceiver(new ScreenReceiver(), intentFilter);
                        }
                        // The flag was just set, so this yields TRUE.
                        result = initialState.initialized;
                    }
                    else {
                        Log2.error("Application Context cannot be null");
                        // A null result, unlike FALSE, signals a missing application context. The
                        // flag stays unset, so a later call can try again.
                        result = null;
                    }
                }
                return result;
            }
            default: {
                // The collections and cache built in this branch are discarded. Only the
                // ServiceHandle is returned, and a new one is made on every call.
                final int constant = Config.constant;
                new SimpleMap();
                new SimpleCache(5);
                context.getApplicationContext();
                final ServiceHandle value = new ServiceHandle(6);
                final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                final HashMap<Object, Object> hashMap2 = new HashMap<Object, Object>();
                hashMap.clear();
                hashMap2.clear();
                return value;
            }
        }
    }
}
