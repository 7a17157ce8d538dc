/*
 * Hosts the game's full-screen GL surface and bridges Android activity, window, sensor and input
 * events to the native engine through BallisticaJniBridge and a PlayServicesContext held in
 * ballisticaContext. onCreate loads the native library once per process, creates that context and
 * publishes it as BallisticaContext.activeContext, and only then builds the GLSurfaceView, so
 * every later lifecycle callback first runs its *Internal fragment step and then returns early if
 * the context is null. The flags paused, inBackground and fullscreenAdHint are shared by the
 * lifecycle methods and read by updateGlViewState to pause or resume GL rendering. The activity
 * also drives its own FragmentManager and LifecycleRegistry through the same callbacks, in a fixed
 * order relative to the superclass calls.
 */
package net.brararel.bombsquad;

import android.app.ActivityManager;
import android.app.GameManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.RoundedCorner;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.SoftwareKeyboardControllerCompat;
import unnamed.AdsUtils;
import unnamed.FrameRateApi31;
import unnamed.LoaderStore;
import unnamed.LifecycleEvent;
import unnamed.InsetsListener;
import unnamed.BaseComponentActivity;
import unnamed.StubHelper;
import unnamed.LifecycleState;
import unnamed.DecorViewTask;
import unnamed.FragmentManager;
import unnamed.MainActivityTask;
import unnamed.PlayServicesContext;
import unnamed.ContextAwareHelper;
import unnamed.ThermalStatusListener;
import unnamed.GlKeyListener;
import unnamed.ViewModelStore;
import unnamed.GlGenericMotionListener;
import unnamed.LoaderViewModel;
import unnamed.ActivityTouchListener;
import unnamed.LifecycleRegistry;
import unnamed.GlLayoutChangeListener;
import unnamed.ViewModelProviderImpl;
import unnamed.PendingAction;
import unnamed.FrameRateApi30;
import unnamed.BackCallback;
import unnamed.GlRenderer;
import unnamed.GlSurfaceCallback;
import unnamed.GlContextFactory;
import unnamed.Fragment;
import unnamed.EglConfigChooser;
import unnamed.FragmentCallbacks;
import unnamed.WindowInsetsControllerCompat;
import unnamed.HostContext;
import unnamed.WindowInsetsControllerApi26;
import unnamed.WindowInsetsControllerApi35;
import unnamed.ContextTimerTask;
import unnamed.LifecycleStateProvider;
import unnamed.WindowAttributesHelper;
import unnamed.ContextAvailableListener;
import unnamed.FragmentController;
import unnamed.ErrorDialogFragment;

/**
 * Implements SensorEventListener so the gyroscope can be registered in onResume and unregistered
 * in onPause with this activity as the listener.
 */
public class MainActivity extends BaseComponentActivity implements SensorEventListener {

  /**
   * Null until isLowEndDevice first runs; after that it holds the cached answer for the rest of
   * the process, since it is static.
   */
  public static Boolean lowEndCache;
  /**
   * Static, so it survives activity recreation: only the first onCreate in a process starts the
   * files-dir prep thread, and later ones post a reset to the engine instead.
   */
  public static boolean filesDirPrepStarted;

  public final Handler mainHandler;

  public PlayServicesContext ballisticaContext;
  public GLSurfaceView glView;
  public String execArg;
  public String resolution;
  /**
   * When true, a plain pause (not only going to the background) is enough for updateGlViewState to
   * pause the GL view.
   */
  public boolean fullscreenAdHint = false;
  public String errorMessage = "";
  public boolean showErrorDialog = false;
  /**
   * Starts at 100x100 so applyResolution never divides by zero; applyResolution reads x as width
   * and y as height.
   */
  public final Point screenSize = new Point(100, 100);
  public boolean displayCutoutChecked = false;
  /**
   * Set once a delayed task has been posted from applyDisplayInsets, so repeated inset callbacks
   * do not post it again.
   */
  public boolean displayCutoutScheduled = false;
  /**
   * Guards the obstruction warning in applyDisplayInsets so it is logged at most once per
   * activity.
   */
  public boolean waterfallWarned = false;
  public boolean thermalThrottled = false;
  public boolean glConfigFailed = false;
  public boolean thermalFrameRateCapEnabled = true;
  public ThermalStatusListener thermalStatusListener;
  public SensorManager sensorManager;
  public boolean sensorUnknownRotation = false;
  /**
   * Both start true because the activity is neither started nor resumed until onStart and onResume
   * clear them.
   */
  public boolean paused = true;
  public boolean inBackground = true;
  public boolean focused = false;
  public boolean unusedFlag;

  public Display defaultDisplay;

  public boolean useInsetsController = false;
  public final FragmentController fragmentController;
  public final LifecycleRegistry lifecycleRegistry;
  public boolean created;
  public boolean resumed;
  public boolean stopped = true;
  /**
   * Mirrors whether glView.onPause was the last call made on the GL view, so updateGlViewState
   * only calls onPause or onResume on a real change.
   */
  public boolean glPaused = false;

  public PendingAction pendingAction;

  public MainActivityTask pendingThermalRecovery;

  /**
   * Wires up fragment hosting, lifecycle state saving and configuration and new-intent forwarding
   * before any lifecycle callback runs.
   */
  public MainActivity() {
    fragmentController = new FragmentController(new HostContext(this), (byte) 5);
    this.lifecycleRegistry = new LifecycleRegistry(this);

    this.mainHandler = new Handler(Looper.getMainLooper());

    this.savedStateController.registry.registerProvider(
        "android:support:lifecycle", new LifecycleStateProvider(this, (byte) 1));

    configurationListeners.add(new FragmentCallbacks(this, (byte) 0));

    newIntentListeners.add(new FragmentCallbacks(this, (byte) 1));

    // If the helper already has a context, the listener is invoked at once; it is also added to
    // the listener set so it still runs when a context becomes available later.
    ContextAvailableListener contextListener = new ContextAvailableListener(this, (byte) 1);
    ContextAwareHelper helper = this.contextHelper;
    BaseComponentActivity context = (BaseComponentActivity) helper.context;
    if (context != null) {
      contextListener.onAvailable(context);
    }
    ((CopyOnWriteArraySet) helper.listeners).add(contextListener);
  }

  // Rounded screen corners can cut into the content area.
  public static int cornerRadius(WindowInsets insets, int which) {
    // Rounded-corner queries only exist from Android S; earlier versions and positions with no
    // rounded corner both report 0.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      return 0;
    } else {
      var corner = insets.getRoundedCorner(which);
      if (corner != null) {
        return corner.getRadius();
      } else {
        return 0;
      }
    }
  }

  /**
   * Deletes depth-first because a directory must be empty before File.delete can remove it; failed
   * deletes are ignored and a null listing (I/O error) just skips the children.
   */
  public static void deleteRecursive(File f) {
    if (f.isDirectory()) {
      File[] files = f.listFiles();
      if (files != null) {
        for (File s : files) {
          deleteRecursive(s);
        }
      }
    }
    //noinspection ResultOfMethodCallIgnored
    f.delete();
  }

  /**
   * Returns null both when no context is active and when the active context's activity is not a
   * MainActivity, so callers must handle null.
   */
  public static MainActivity getActivity() {
    if (BallisticaContext.activeContext != null) {
      try {
        return (MainActivity) BallisticaContext.activeContext.activity;
      } catch (ClassCastException e) {
        return null;
      }
    } else {
      return null;
    }
  }

  // Take note that this can return false if we think the active context is null.
  public static boolean isLowEndDevice() {
    // The first call decides and caches the result; if no activity is available then, false is
    // computed and cached like any other answer.
    Boolean v = lowEndCache;
    if (v == null) {
      // Not cached yet.
      boolean c = false;

      var activity = MainActivity.getActivity();
      if (activity != null) {
        var activityManager =
            (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {

          // On Android S and later with a declared media performance class, the classic heuristic
          // is skipped and the device counts as high-end.
          boolean useClassic = ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                || Build.VERSION.MEDIA_PERFORMANCE_CLASS <= 0);

          if (useClassic) {
            // If the system says it's low-ram, for
            // sure we believe it.
            if (activityManager.isLowRamDevice()) {
              c = true;
            } else {
              // Otherwise we use some guesswork.
              var memInfo = new ActivityManager.MemoryInfo();
              activityManager.getMemoryInfo(memInfo);

              // Report anything with at least 3 gigs as high-end.
              long memRequired = 3 * 1024 * 1024 * 1024L; // 3 GB

              // Also require OpenGL ES 3.2.
              if (memInfo.totalMem < memRequired
                  || activityManager.getDeviceConfigurationInfo().reqGlEsVersion
                      < 0x30002) {
                c = true;
              }
            }
          }
        }
      }
      v = c;
      lowEndCache = c;
    }
    return v;
  }

  /**
   * Moves every fragment, and its view lifecycle, that is at STARTED or above down to CREATED,
   * recursing into child managers of fragments whose host has an owner. Returns true if any state
   * changed on this pass.
   */
  public static boolean stopFragmentsRecursive(FragmentManager fm) {
    boolean didSomething = false;
    for (Object entry : fm.fragmentStore.getFragments()) {
      Fragment frag = (Fragment) entry;
      if (frag == null) {
        continue;
      }

      if ((frag.host == null ? null : frag.host.owner) != null) {
        didSomething |= stopFragmentsRecursive(frag.getChildManager());
      }

      if (frag.viewLifecycleOwner != null) {
        frag.viewLifecycleOwner.initialize();
        if (frag.viewLifecycleOwner.lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
          frag.viewLifecycleOwner.lifecycle.checkThread("setCurrentState");
          frag.viewLifecycleOwner.lifecycle.moveTo(LifecycleState.CREATED);
          didSomething = true;
        }
      }
      if (frag.lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
        frag.lifecycle.checkThread("setCurrentState");
        frag.lifecycle.moveTo(LifecycleState.CREATED);
        didSomething = true;
      }
    }
    return didSomething;
  }

  /**
   * Runs the superclass stop first, then demotes fragments, then marks the fragment manager
   * stopped and state-saved before dispatching, and reports ON_STOP to the lifecycle registry
   * last.
   */
  public final void stopActivity() {
    super.onStop();

    stopped = true;
    // Repeats full passes until stopFragmentsRecursive returns false, so fragments reached only on
    // a later pass are also demoted.
    do {
      // Keep going until a pass changes nothing.
    } while (stopFragmentsRecursive(getSupportFragmentManager()));

    FragmentManager fm = fragmentController.host.fragmentManager;
    fm.stopped = true;
    fm.nonConfig.isStateSaved = true;
    fm.dispatchStateChange(4);

    lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
  }

  /**
   * Re-evaluates the GL pause state immediately, since the hint changes whether a plain pause
   * stops rendering.
   */
  public final void setFullscreenAdHint(boolean fullscreenAdHint) {
    Log.v("BombSquad", "FULLSCREEN AD HINT IS " + fullscreenAdHint);
    this.fullscreenAdHint = fullscreenAdHint;
    updateGlViewState();
  }

  /** Apply {@link Surface#setFrameRate} to the current GL surface if supported. */
  public final void applyPreferredFrameRateOnSurface() {
    // Needs Android R for Surface frame-rate hints and a valid surface; called from onResume after
    // the GL view may have been resumed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && glView != null) {
      var surface = glView.getHolder().getSurface();
      if (surface != null && surface.isValid()) {
        applyFrameRate(surface);
      }
    }
  }

  @Override
  public final void dump(String prefix, FileDescriptor fd, PrintWriter writer,
                         String[] args) {
    // When the first argument is a recognized special dump request on an SDK that supports it,
    // only the superclass output is produced; otherwise local state and the fragment manager are
    // printed.
    super.dump(prefix, fd, writer, args);
    if ((args == null || args.length == 0)
            || !"--translation".equals(args[0])
              || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      if ((args == null || args.length == 0)
              || !"--contentcapture".equals(args[0])
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        if ((args == null
              || args.length == 0
              || !"--autofill".equals(args[0])
              || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
          if ((args == null || args.length == 0)
                  || !("--list-dumpables".equals(args[0]) || "--dump-dumpable".equals(args[0]))
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            writer.print(prefix);
            writer.print("Local FragmentActivity ");
            writer.print(Integer.toHexString(System.identityHashCode(this)));
            writer.println(" State:");
            String innerPrefix = prefix + "  ";
            writer.print(innerPrefix);
            writer.print("mCreated=");
            writer.print(created);
            writer.print(" mResumed=");
            writer.print(resumed);
            writer.print(" mStopped=");
            writer.print(stopped);
            if (getApplication() != null) {
              ViewModelStore viewModelStore = getViewModelStore();
              LoaderStore loaderStore =
                  ((LoaderViewModel) new ViewModelProviderImpl(viewModelStore, LoaderViewModel.factory)
                      .get(LoaderViewModel.class)).loaders;
              if (loaderStore.size > 0) {
                writer.print(innerPrefix);
                writer.println("Loaders:");
                if (loaderStore.size > 0) {
                  if (loaderStore.valueAt(0) == null) {
                    writer.print(innerPrefix);
                    writer.print("  #");
                    if (loaderStore.size > 0) {
                      writer.print(loaderStore.keys[0]);
                      writer.print(": ");
                      throw null;
                    }
                    throw new ArrayIndexOutOfBoundsException();
                  }
                  StubHelper.unreachable();
                  return;
                }
              }
            }
            fragmentController.host.fragmentManager.dump(
                prefix, fd, writer, args);
            return;
          }
          return;
        }
        return;
      }
      return;
    }
  }

  /** True if the GL view's aspect ratio differs from the window's by more than 2%. */
  public final boolean isAspectMismatch() {
    // Returns false whenever either view has no size yet, so an unlaid-out window never counts as
    // a mismatch.
    View decoView = getWindow().getDecorView();
    if (glView == null
          || glView.getWidth() <= 0
          || glView.getHeight() <= 0
          || decoView.getWidth() <= 0
          || decoView.getHeight() <= 0) {
      return false;
    }
    float glAspectRatio = (float) glView.getWidth() / glView.getHeight();
    float displayAspectRatio = (float) decoView.getWidth() / decoView.getHeight();
    float ratioTolerance = 0.02f;
    // The tolerance is relative to the window ratio: a 2400x1080 window has about 2.222, so 2%
    // allows about 0.044; a 1920x1080 GL view at about 1.778 differs by 0.444 and counts as a
    // mismatch.
    return Math.abs(glAspectRatio - displayAspectRatio) > displayAspectRatio * ratioTolerance;
  }

  /**
   * Pass the display's safe insets (cutout and rounded corners), as fractions of the
   * window size, to native code.
   */
  public final void applyDisplayInsets(WindowInsets windowInsets) {
    // Cutout insets need Android P; earlier versions send nothing to the engine.
    if (windowInsets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }
    int cutoutTop = 0;
    int cutoutBottom = 0;
    int cutoutRight = 0;
    int cutoutLeft = 0;
    var cutout = windowInsets.getDisplayCutout();
    if (cutout != null) {
      cutoutLeft = cutout.getSafeInsetLeft();
      cutoutRight = cutout.getSafeInsetRight();
      cutoutBottom = cutout.getSafeInsetBottom();
      cutoutTop = cutout.getSafeInsetTop();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // Rounded corners only widen the left and right insets, each side taking the larger of its
      // cutout inset and its two corner radii; top and bottom stay cutout-only.
      cutoutLeft =
          Math.max(
              cutoutLeft,
              Math.max(
                  cornerRadius(windowInsets, RoundedCorner.POSITION_TOP_LEFT),
                  cornerRadius(windowInsets, RoundedCorner.POSITION_BOTTOM_LEFT)));
      cutoutRight =
          Math.max(
              cutoutRight,
              Math.max(
                  cornerRadius(windowInsets, RoundedCorner.POSITION_TOP_RIGHT),
                  cornerRadius(windowInsets, RoundedCorner.POSITION_BOTTOM_RIGHT)));
    }

    // Get display size in pixels from the screen layout, not from display.getSize.
    float displayWidth = getWindow().getDecorView().getWidth();
    float displayHeight = getWindow().getDecorView().getHeight();
    // Falls back to display metrics when the decor view has not been laid out yet, and gives up if
    // those are also non-positive so no division by zero reaches the engine.
    if(displayWidth <= 0 || displayHeight <= 0) {
      var metrics = getResources().getDisplayMetrics();
      displayWidth = metrics.widthPixels;
      displayHeight = metrics.heightPixels;
    }
    if (displayWidth <= 0 || displayHeight <= 0) {
      return;
    }

    // A mismatch posts one delayed task 5000 ms later on the decor view; displayCutoutScheduled
    // keeps later calls from posting another.
    if (isAspectMismatch() && !displayCutoutChecked && !displayCutoutScheduled) {
      displayCutoutScheduled = true;
      getWindow()
              .getDecorView()
              .postDelayed(
                      new MainActivityTask(this, (byte) 3),
                      5000);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && cutout != null && !waterfallWarned) {
      float maxObscuredFraction = 0.02f;
      var waterfall = cutout.getWaterfallInsets();
      // Subtracts the curved-edge waterfall part so only the rest of the top or bottom inset
      // counts as obstruction, clamped at zero.
      int obscuringInsetTop = Math.max(0, cutoutTop - waterfall.top);
      int obscuringInsetBottom = Math.max(0, cutoutBottom - waterfall.bottom);

      // Example: a 1080 px tall window with an 80 px top inset and no waterfall gives about 0.074,
      // above 0.02, so the warning is logged once.
      float obscuredFraction = Math.max(obscuringInsetTop, obscuringInsetBottom) / displayHeight;
      if (obscuredFraction > maxObscuredFraction) {
        waterfallWarned = true;
        AdsUtils.logWarning(
            "display insets: "
                  + (obscuredFraction * 100)
                  + "% of the short axis is obstructed by something other than a curved edge (top="
                  + cutoutTop
                  + " bottom="
                  + cutoutBottom
                  + " waterfall t="
                  + waterfall.top
                  + " b="
                  + waterfall.bottom
                  + "). Virtual bounds honors left/right only, so this is being dropped;"
                  + " if it matters, that policy needs revisiting.");
      }
    }
    // Arguments are in left, top, right, bottom order, each as a fraction of the window size.
    // Example: a 120 px left inset on a 2400 px wide window gives 0.05.
    BallisticaJniBridge.postDisplayInsetsChanged(
        cutoutLeft / displayWidth,
        cutoutTop / displayHeight,
        cutoutRight / displayWidth,
        cutoutBottom / displayHeight);
  }

  /**
   * GL rendering pauses when the activity is in the background, or when it is paused while the
   * fullscreen ad hint is set; it resumes once neither holds. For example, paused true with hint
   * false keeps rendering, and onStop setting inBackground pauses it.
   */
  public final void updateGlViewState() {
    int oldState = glPaused ? 1 : 0;
    int newState =
        (glView != null) && (inBackground || (paused && this.fullscreenAdHint)) ? 1 : 0;
    if (oldState == 1 && newState == 0) {
      Log.v("BombSquad", "Resuming GL-view.");
      glPaused = false;
      glView.onResume();
    } else if (oldState == 0 && newState == 1) {
      Log.v("BombSquad", "Pausing GL-view.");
      glPaused = true;
      glView.onPause();
    }
  }

  /**
   * Returns early until the GL view exists; a named resolution fixes the surface height and
   * derives the width from the screen's aspect.
   */
  public final void applyResolution() {
    if (glView == null) {
      return;
    }

    int height;
    switch (resolution) {
      case "Native" -> height = 0; // zero means use native scaling
      case "480p" -> height = 480;
      case "720p" -> height = 720;
      case "960p" -> height = 960;
      case "1080p" -> height = 1080;
      case "1200p" -> height = 1200;
      case "1440p" -> height = 1440;
      default -> {
        AdsUtils.logError("Unknown res value: " + resolution);
        // Treated like "Native".
        height = 0;
      }
    }

    // Example: a 2400x1080 screen at "720p" gives width 2400 * 720 / 1080 = 1600; "1440p" is
    // clamped to 1080 high, giving 2400x1080. Native or a zero-sized screen lets the surface
    // follow the layout.
    if (height != 0 && screenSize.x > 0 && screenSize.y > 0) {
      int width;
      if (screenSize.x < screenSize.y) {
        Log.w("BombSquad", "FIXME: Should calc res differently for portrait.");
      }
      if (height > screenSize.y) {
        height = screenSize.y;
      }
      width = screenSize.x * height / screenSize.y;

      glView.getHolder().setFixedSize(width, height);
    } else {
      glView.getHolder().setSizeFromLayout();
    }
  }

  /**
   * Requests the highest refresh rate available at the current resolution, applies battery and
   * thermal caps, hints it on the surface and also selects a matching display mode for the window;
   * any exception is logged instead of propagated.
   */
  public final void applyFrameRate(Surface surface) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      try {
        Display display = getDisplay();
        if (display == null) {
          return;
        }
        var currentMode = display.getMode();
        // Starts from the larger of the display and mode rates, then raises it to the highest rate
        // among modes with the same physical size.
        float requestedFrameRate =
            Math.max(display.getRefreshRate(), currentMode.getRefreshRate());
        StringBuilder otherFrameRates = new StringBuilder();
        for (var mode : display.getSupportedModes()) {
          if (mode.getPhysicalWidth() == currentMode.getPhysicalWidth()
                && mode.getPhysicalHeight() == currentMode.getPhysicalHeight()) {
            float rate = mode.getRefreshRate();
            requestedFrameRate = Math.max(requestedFrameRate, rate);
            if (otherFrameRates.length() > 0) {
              otherFrameRates.append(", ");
            }
            otherFrameRates.append(rate);
          }
        }

        // Cap at 60 in battery game mode.
        String rateCap = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          try {
            var gameManager = getSystemService(GameManager.class);
            if (gameManager != null && gameManager.getGameMode() == GameManager.GAME_MODE_BATTERY) {
              requestedFrameRate = Math.min(requestedFrameRate, 60.0f);
              rateCap = " (battery game mode)";
            }
          } catch (Exception e) {
            AdsUtils.logErrorWithStack("Error querying game mode.", e);
          }
        }
        // Cap at 60 while thermally throttled, if enabled.
        if (thermalThrottled && thermalFrameRateCapEnabled) {
          requestedFrameRate = Math.min(requestedFrameRate, 60.0f);
          rateCap += " (thermal)";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          FrameRateApi31.setFrameRate(surface, requestedFrameRate);
        } else {
          FrameRateApi30.setFrameRate(surface, requestedFrameRate);
        }

        // Pick the same-size mode with the highest rate not above the request.
        var modeBest = currentMode;
        for (var mode : display.getSupportedModes()) {
          if (mode.getPhysicalWidth() != currentMode.getPhysicalWidth()
                || mode.getPhysicalHeight() != currentMode.getPhysicalHeight()) {
            continue;
          }
          float rate = mode.getRefreshRate();
          // The 0.01 margin keeps float rates that equal the request from being rejected or
          // treated as higher than themselves.
          float maxRate = requestedFrameRate + 0.01f;
          // Second clause replaces a starting mode above the request with any mode at or below it.
          // Example: modes 60, 90 and 120 with a 60 cap and current 120 select 60.
          if ((rate <= maxRate && rate > modeBest.getRefreshRate() + 0.01f)
                || (modeBest.getRefreshRate() > maxRate && rate <= maxRate)) {
            modeBest = mode;
          }
        }
        var params = getWindow().getAttributes();
        // Window attributes are only written back when the chosen mode differs, avoiding a
        // needless layout update.
        if (params.preferredDisplayModeId != modeBest.getModeId()) {
          params.preferredDisplayModeId = modeBest.getModeId();
          getWindow().setAttributes(params);
        }

        AdsUtils.logNative(
            "info",
            "Requested surface frame rate "
                  + requestedFrameRate
                  + rateCap
                  + " (current "
                  + currentMode.getRefreshRate()
                  + ", supported at "
                  + currentMode.getPhysicalWidth()
                  + "x"
                  + currentMode.getPhysicalHeight()
                  + ": "
                  + otherFrameRates
                  + "; window mode "
                  + modeBest.getModeId()
                  + "@"
                  + modeBest.getRefreshRate()
                  + ")");
      } catch (Exception e) {
        AdsUtils.logErrorWithStack("Error applying preferred frame rate.", e);
      }
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Results go to fragments first, then this activity's context, and then to the active context
    // only when it is a different object, so no context receives the same result twice.
    dispatchActivityResult(requestCode, resultCode, intent);
    ballisticaContext.onActivityResult(requestCode, resultCode, intent);
    if (BallisticaContext.activeContext == null || BallisticaContext.activeContext == ballisticaContext) {
      return;
    }
    BallisticaContext.activeContext.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public final void onCreate(Bundle bundle) {
    // Must be set before onCreateInternal so window setup and onWindowFocusChanged agree on which
    // immersive method is used.
    useInsetsController = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    onCreateInternal(bundle);

    AdsUtils.logNative("debug", "BallisticaActivity onCreate.");

    // If an existing task was brought to the front, don't do much.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      Log.v("BombSquad", "Existing ballistica activity detected; bailing.");
      finish();
      return;
    }

    // The static flags make the load attempt happen at most once per process; later instances
    // reuse the recorded success or failure.
    if (!BallisticaContext.nativeLibLoadAttempted) {
      BallisticaContext.nativeLibLoadAttempted = true;
      // initialization of native lib...
      try {
        System.loadLibrary("main");
        BallisticaContext.nativeLibLoaded = true;
      } catch (UnsatisfiedLinkError e) {
        AdsUtils.logErrorWithStack("loadLibrary failed.", e);
        BallisticaContext.nativeLibLoadFailed = true;
      }
    }
    // The context is published as active before the load-failure check, so getActivity and the
    // error dialog can reach this activity even when the library is missing.
    ballisticaContext = new PlayServicesContext(this);
    BallisticaContext.activeContext = ballisticaContext;
    BallisticaJniBridge.outboundHandler = ballisticaContext;

    // Let the user know if we couldn't load our library.
    if (BallisticaContext.nativeLibLoadFailed) {
      errorMessage = "cant-load-native-library (wrong architecture?)";
      new ErrorDialogFragment().show(getSupportFragmentManager(), "ferror");
      return;
    }

    // Forward this info along to our context.
    ballisticaContext.onCreate(bundle);

    int sdkVersion = Build.VERSION.SDK_INT;
    if (sdkVersion >= Build.VERSION_CODES.R) {
      FrameRateApi30.prepareWindow(getWindow());
    }

    // Cached for onSensorChanged, which reads the rotation on every gyroscope event.
    defaultDisplay = getWindowManager().getDefaultDisplay();
    if (useInsetsController) {
      Window window = getWindow();
      View decorView = getWindow().getDecorView();
      SoftwareKeyboardControllerCompat keyboardController = new SoftwareKeyboardControllerCompat(decorView);
      int sdk = Build.VERSION.SDK_INT;
      WindowInsetsControllerCompat controller;
      if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        controller = new WindowInsetsControllerApi35(window, keyboardController, (byte) 1);
      } else if (sdk >= Build.VERSION_CODES.R) {
        controller = new WindowInsetsControllerCompat(window, keyboardController, (byte) 1);
      } else if (sdk >= Build.VERSION_CODES.O) {
        controller = new WindowInsetsControllerApi26(window, keyboardController, (byte) 0);
      } else {
        controller = new WindowInsetsControllerCompat(window, keyboardController, (byte) 0);
      }
      controller.prepare();
      // Chooses between legacy system UI flags and the platform insets controller depending on the
      // controller type reported after prepare.
      switch (controller.type) {
        case 0:
          // Legacy path: map each hidden inset type to system UI flags.
          for (int insetType = 1; insetType <= 512; insetType <<= 1) {
            // 0x207 is the same mask as the 519 used in the other branch. Type 1 (status bars)
            // hides through the fullscreen flag, type 2 (navigation bars) through hide-navigation.
            if ((0x207 & insetType) != 0) {
              if (insetType != 1) {
                if (insetType != 2) {
                  if (insetType == 8) {
                    ((SoftwareKeyboardControllerCompat) controller.target).impl.hide();
                  }
                } else {
                  controller.addSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
              } else {
                controller.addSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN);
              }
            }
          }
          break;
        default:
          // 519: the system bars.
          ((WindowInsetsController) controller.target).hide(519);
          break;
      }
    }

    // Window attributes are copied, adjusted and set back because changes to the copy do not take
    // effect until setAttributes.
    if (sdkVersion >= Build.VERSION_CODES.P) {
      var windowAttrs = getWindow().getAttributes();
      WindowAttributesHelper.apply(windowAttrs);
      getWindow().setAttributes(windowAttrs);
    }

    if (sdkVersion >= Build.VERSION_CODES.P) {
      var decorView = getWindow().getDecorView();
      // Insets changes are delivered through InsetsListener, and a posted task runs after the
      // decor view is attached so an initial pass can happen.
      decorView.setOnApplyWindowInsetsListener(new InsetsListener(this));
      decorView.post(new DecorViewTask(this, decorView, (byte) 0));
    }
    // Keep the display on.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Handle back presses.
    BackCallback backCallback = new BackCallback(true);
    getBackDispatcher().addCallback(this, backCallback);

    var intent = this.getIntent();
    var extras = intent.getExtras();
    if (extras != null) {
      // An optional "exec" extra from the launch intent is kept for later use; it is null without
      // extras.
      execArg = extras.getString("exec");
    } else {
      execArg = null;
    }

    // Add our GL view as the only thing in our main layout.
    glView = new GLSurfaceView(getApplication());
    glView.setPreserveEGLContextOnPause(true);
    glView.setEGLContextClientVersion(3);
    glView.setEGLConfigChooser(new EglConfigChooser(this));
    glView.setEGLContextFactory(
          new GlContextFactory(this));
    var renderer = new GlRenderer(this);
    glView.setRenderer(renderer);
    glView.getHolder().addCallback(new GlSurfaceCallback(this));
    {
      glView.setFocusable(true);
      glView.setFocusableInTouchMode(true);
      glView.requestFocus();
    }
    // Add our callbacks to it so we get key/etc events.
    glView.setOnKeyListener(
        new GlKeyListener(this));
    glView.setOnGenericMotionListener(new GlGenericMotionListener(this));
    glView.setOnTouchListener(
        new ActivityTouchListener(this));

    // Grab some basic app config stuff as soon as possible once we
    // get a prefs instance.
    var prefs = getSharedPreferences("BombSquad", MODE_PRIVATE);
    if (prefs != null) {
      // Defaults to "720p" when unset, and a stored "Auto" is treated as "720p" before
      // applyResolution maps names to heights.
      resolution = prefs.getString("res", "720p");
      if (resolution.equals("Auto")) resolution = "720p";
    } else {
      AdsUtils.logError("NULL PREFS!");
    }

    // Listen for layout changes.
    glView.addOnLayoutChangeListener(new GlLayoutChangeListener(this));
    setContentView(glView);

    // Thermal listeners need Android Q; the listener is kept so onDestroy can remove it, and setup
    // failures are logged rather than aborting onCreate.
    if (sdkVersion >= Build.VERSION_CODES.Q) {
      try {
        var powerManager = getSystemService(PowerManager.class);
        if (powerManager != null) {
          thermalStatusListener = new ThermalStatusListener(this);
          powerManager.addThermalStatusListener(
              getMainExecutor(),
              thermalStatusListener);
        }
      } catch (Exception e) {
        AdsUtils.logErrorWithStack("Error setting up thermal monitoring.", e);
      }
    }
    // Kept for onResume and onPause, which register and unregister the gyroscope with it.
    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

    // Only the first activity instance starts the files-dir prep thread.
    if (!filesDirPrepStarted) {
      // Later instances skip the prep thread and have the engine reset its app state instead.
      filesDirPrepStarted = true;
      new Thread(
              new MainActivityTask(this, (byte) 0),
              "FilesDirPrep")
          .start();
    } else {
      BallisticaJniBridge.postResetAppState();
    }
  }

  @Override
  public final View onCreateView(
      String name, Context context, AttributeSet attrs) {
    // Lets the fragment manager's inflater factory create views first and falls back to the
    // superclass when it returns null.
    View view =
        fragmentController.host.fragmentManager.inflaterFactory.onCreateView(
            null, name, context, attrs);
    if (view == null) {
      return super.onCreateView(name, context, attrs);
    }
    return view;
  }

  @Override
  public final void onDestroy() {
    // Fragment teardown runs first; the thermal listener is removed even when the native library
    // failed to load.
    onDestroyInternal();
    if (thermalStatusListener != null) {
      getSystemService(PowerManager.class).removeThermalStatusListener(thermalStatusListener);
    }
    if (ballisticaContext == null) {
      return;
    }

    Log.v("BombSquad", "onDestroy()");
    if (!ballisticaContext.isActive()) {
      Log.e(
          "BombSquad",
          "BallisticaContext not active in onDestroy(); unexpected.");
      return;
    }
  }

  @Override
  public final boolean onMenuItemSelected(int featureId, MenuItem item) {
    if (super.onMenuItemSelected(featureId, item)) {
      return true;
    }
    if (featureId == Window.FEATURE_CONTEXT_MENU) {
      // Context-menu selections not handled by the superclass are offered to the fragment manager.
      return fragmentController.host.fragmentManager.dispatchContextItemSelected();
    }
    return false;
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (BallisticaContext.activeContext == null) {
      return;
    }

    // setIntent makes later getIntent calls return the new intent before the active context
    // handles it.
    setIntent(intent);
    BallisticaContext.activeContext.handleIntent(intent);
  }

  @Override
  public final void onPause() {
    // Fragment pause handling runs before the null check so the base lifecycle is always kept,
    // even when onCreate bailed early.
    onPauseInternal();
    if (ballisticaContext == null) {
      AdsUtils.logError("null _ballisticaContext in onPause; unexpected.");
      return;
    }

    paused = true;
    Log.v("BombSquad", "onPause()");
    ballisticaContext.paused = true;

    if (!ballisticaContext.isActive()) {
      Log.e("BombSquad", "BallisticaContext not active in onPause(); unexpected.");
    } else {
      // Native state is pushed only while the context reports itself active; otherwise the case is
      // only logged.
      ballisticaContext.updateNativeState();
    }

    updateGlViewState();

    // The gyroscope is unregistered on pause and re-registered in onResume, so sensor events only
    // arrive while the activity is resumed.
    if (sensorManager != null) {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
      if (sensor != null) {
        sensorManager.unregisterListener(this, sensor);
      }
    }
  }

  @Override
  public final void onPostResume() {
    super.onPostResume();
    lifecycleRegistry.handleEvent(LifecycleEvent.ON_RESUME);
    FragmentManager fm = fragmentController.host.fragmentManager;
    // Clears the saved and stopped flags before dispatching so fragments can be brought back up
    // after the activity has resumed.
    fm.stateSaved = false;
    fm.stopped = false;
    fm.nonConfig.isStateSaved = false;
    fm.dispatchStateChange(7);
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    onRequestPermissionsInternal(requestCode, permissions, grantResults);
    if (ballisticaContext != null) {
      // Only request code 1235 triggers sending the network permission state to the context; other
      // codes are left to fragments and the superclass.
      if (requestCode == 1235) {
        ballisticaContext.sendNetworkPermissionState();
      }
    }
  }

  @Override
  public final void onResume() {
    onResumeInternal();
    if (ballisticaContext == null) {
      AdsUtils.logError("null _ballisticaContext in onResume; unexpected.");
      return;
    }

    // Cleared before updateGlViewState so the pause-with-ad-hint case no longer holds and GL
    // rendering can resume.
    paused = false;

    ballisticaContext.onResume();
    updateGlViewState();
    applyPreferredFrameRateOnSurface();

    if (sensorManager != null) {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
      if (sensor != null) {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI, null);
      }
    }

    // If a dialog has been requested, set that up.
    if (showErrorDialog) {
      new ErrorDialogFragment().show(getSupportFragmentManager(), "ferror");
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);

    if (ballisticaContext == null) {
      AdsUtils.logError("null _ballisticaContext in onSaveInstanceState; unexpected.");
      return;
    }

    Log.v("BombSquad", "onSaveInstanceState()");

    if (!ballisticaContext.isActive()) {
      Log.e(
          "BombSquad",
          "BallisticaContext not active in onSaveInstanceState(); unexpected.");
      return;
    }
  }

  @Override
  public final void onSensorChanged(SensorEvent sensorEvent) {
    // Events are dropped until native initialization is complete, so nothing is posted to an
    // engine that is not ready.
    if (!ballisticaContext.nativeInitComplete) {
      return;
    }

    if (sensorEvent.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
      return;
    }

    // Remaps the gyroscope's x and y axes to screen orientation: for 90 and 270 degrees the axes
    // swap with one sign flipped, and at 0 both are negated. Other rotations, including 180, post
    // nothing and only set sensorUnknownRotation.
    int rotation = defaultDisplay.getRotation();
    if (rotation == Surface.ROTATION_270) {
      BallisticaJniBridge.postGyroEvent(
          -sensorEvent.values[1], sensorEvent.values[0]);
    } else if (rotation == Surface.ROTATION_90) {
      BallisticaJniBridge.postGyroEvent(
          sensorEvent.values[1], -sensorEvent.values[0]);
    } else if (rotation == Surface.ROTATION_0) {
      BallisticaJniBridge.postGyroEvent(
          -sensorEvent.values[0], -sensorEvent.values[1]);
    } else {
      if (!sensorUnknownRotation) {
        sensorUnknownRotation = true;
      }
    }
  }

  @Override
  public final void onStart() {
    onStartInternal();
    if (ballisticaContext == null) {
      AdsUtils.logError("null _ballisticaContext in onStart; unexpected.");
      return;
    }

    // Cleared before updateGlViewState at the end, so coming back to the foreground resumes GL
    // rendering.
    inBackground = false;
    Log.v("BombSquad", "onStart()");
    ballisticaContext.menuHidden = false;

    if (!ballisticaContext.isActive()) {
      Log.e("BombSquad", "BallisticaContext not active in onStart(); unexpected.");
    } else {
      // Music resumes only if it was both meant to play and prepared; a failure resets the player
      // rather than leaving it half-started.
      if (ballisticaContext.musicShouldPlay) {
        if (ballisticaContext.musicPrepared) {
          try {
            var mediaPlayer = ballisticaContext.getMusicPlayer();
            mediaPlayer.start();
          } catch (Exception e) {
            AdsUtils.logErrorWithStack("Error restarting Android music playback.", e);
            try {
              ballisticaContext.getMusicPlayer().reset();
            } catch (Exception ignored) {
            }
          }
        }
      }

      if (ballisticaContext.inputManager != null) {
        var deviceEntries = BallisticaContext.inputDevices;
        ballisticaContext.inputManager.registerInputDeviceListener(ballisticaContext, null);
        // Devices recorded earlier but no longer known to the input manager are collected first
        // and removed afterwards, so the map is not changed while it is indexed.
        LinkedList<Integer> devicesLostControl = new LinkedList<>();
        LinkedList<Integer> devicesLostTouch = new LinkedList<>();
        for (int i = 0; i < deviceEntries.size(); ++i) {
          var inputDevice =
              deviceEntries.get(deviceEntries.keyAt(i));
          if (ballisticaContext.inputManager.getInputDevice(inputDevice.deviceId) == null) {
            // Removed keyboards and other removed devices are posted to the engine with different
            // event codes, 6 and 1, each with the device id.
            if (inputDevice.isKeyboard) {
              devicesLostTouch.add(inputDevice.deviceId);
            } else {
              devicesLostControl.add(inputDevice.deviceId);
            }
          }
        }
        for (Integer id : devicesLostControl) {
          deviceEntries.delete(id);
          BallisticaJniBridge.postInputDeviceEvent(
              1,
              id,
              0,
              0,
              "");
        }

        for (Integer id : devicesLostTouch) {
          deviceEntries.delete(id);
          BallisticaJniBridge.postInputDeviceEvent(
              6,
              id,
              0,
              0,
              "");
        }

        // Every device present now is wrapped again, so devices added while stopped are picked up.
        for (int deviceId : ballisticaContext.inputManager.getInputDeviceIds()) {
          BallisticaContext.wrapInputDevice(
              ballisticaContext.inputManager.getInputDevice(deviceId));
        }
      }

      // New Timer objects are created on each start because onStop cancels them and a cancelled
      // java.util.Timer cannot schedule again. Both tasks start immediately, repeating every 10000
      // ms and 1000 ms.
      ballisticaContext.secondaryTimer = new Timer();
      ballisticaContext.secondaryTimer.schedule(
              new ContextTimerTask(ballisticaContext, (byte) 0),
              0,
              10000);

      ballisticaContext.timer = new Timer();
      ballisticaContext.timer.schedule(
              new ContextTimerTask(ballisticaContext, (byte) 1),
              0,
              1000);
      ballisticaContext.updateNativeState();
    }

    updateGlViewState();
  }

  @Override
  public final void onStateNotSaved() {
    fragmentController.noteStateNotSaved();
  }

  @Override
  public final void onStop() {
    // Fragment and superclass stop run first, even when the context is null.
    stopActivity();
    if (ballisticaContext == null) {
      AdsUtils.logError("null _ballisticaContext in onStop; unexpected.");
      return;
    }

    // Set before updateGlViewState at the end so GL rendering pauses while stopped.
    inBackground = true;

    Log.v("BombSquad", "onStop()");

    ballisticaContext.menuHidden = true;
    if (!ballisticaContext.isActive()) {
      Log.e("BombSquad", "BallisticaContext not active in onStop(); unexpected.");
    } else {
      if (ballisticaContext.musicShouldPlay) {
        if (ballisticaContext.musicPrepared) {
          try {
            var mediaPlayer = ballisticaContext.getMusicPlayer();
            mediaPlayer.pause();
          } catch (Exception e) {
            AdsUtils.logErrorWithStack("Error pausing Android music playback.", e);
            try {
              ballisticaContext.getMusicPlayer().reset();
            } catch (Exception ignored) {
            }
          }
        }
      }

      if (ballisticaContext.inputManager != null) {
        ballisticaContext.inputManager.unregisterInputDeviceListener(ballisticaContext);
      }
      // Cancels the timers created in onStart; they are only dereferenced here when the context
      // reported active, as in onStart.
      ballisticaContext.secondaryTimer.cancel();

      ballisticaContext.timer.cancel();

      ballisticaContext.updateNativeState();
    }

    updateGlViewState();
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    if (ballisticaContext == null) {
      AdsUtils.logError("null _ballisticaContext in onWindowFocusChanged; unexpected.");
      return;
    }

    // Without the insets controller, fall back to the legacy immersive flags.
    if (hasFocus) {
      // Only used when the insets controller is off; the flags are reapplied when the view's
      // current system UI visibility differs from the immersive value.
      if (!useInsetsController
            && glView != null
            && glView.getSystemUiVisibility() != 5894) {
        glView.setSystemUiVisibility(5894);
      }
    }

    focused = hasFocus;
    BallisticaContext activity = ballisticaContext;

    Log.v("BombSquad", "onWindowFocusChange(" + hasFocus + ")");

    if (!activity.isActive()) {
      Log.e("BombSquad", "BallisticaContext not active in onWindowFocusChanged(); unexpected.");
    }
  }

  /**
   * The same manager is reached as fragmentController.host.fragmentManager throughout this class.
   */
  public final FragmentManager getSupportFragmentManager() {
    return fragmentController.host.fragmentManager;
  }

  public final void dispatchActivityResult(int requestCode, int resultCode,
                                      Intent data) {
    // Marks fragment state as not saved before the superclass delivers the result, so fragments
    // may change state while handling it.
    fragmentController.noteStateNotSaved();
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Runs the superclass create, records ON_CREATE and clears the manager's saved and stopped flags
   * before dispatching to fragments.
   */
  public final void onCreateInternal(Bundle bundle) {
    super.onCreate(bundle);
    this.lifecycleRegistry.handleEvent(LifecycleEvent.ON_CREATE);
    FragmentManager fm = fragmentController.host.fragmentManager;
    fm.stateSaved = false;
    fm.stopped = false;
    fm.nonConfig.isStateSaved = false;
    fm.dispatchStateChange(1);
  }

  /**
   * The superclass destroy runs first, then fragments are destroyed, then ON_DESTROY is recorded.
   */
  public final void onDestroyInternal() {
    super.onDestroy();
    fragmentController.host.fragmentManager.dispatchDestroy();
    this.lifecycleRegistry.handleEvent(LifecycleEvent.ON_DESTROY);
  }

  public final void onPauseInternal() {
    super.onPause();
    this.resumed = false;
    FragmentManager fm = fragmentController.host.fragmentManager;
    // An in-progress fragment transition is cancelled before fragments are dispatched down and
    // ON_PAUSE is recorded.
    if (fm.transitioningOp != null) {
      fm.cancelTransition();
    }
    fm.dispatchStateChange(5);
    this.lifecycleRegistry.handleEvent(LifecycleEvent.ON_PAUSE);
  }

  public final void onRequestPermissionsInternal(int requestCode, String[] permissions, int[] grantResults) {
    fragmentController.noteStateNotSaved();
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Pending fragment transactions are executed right after the superclass resume so they are
   * applied while resumed is true.
   */
  public final void onResumeInternal() {
    FragmentController controller = fragmentController;
    controller.noteStateNotSaved();
    super.onResume();
    this.resumed = true;
    controller.host.fragmentManager.executePendingActions(true);
  }

  public final void onStartInternal() {
    FragmentController controller = fragmentController;
    controller.noteStateNotSaved();
    HostContext host = controller.host;
    super.onStart();
    this.stopped = false;
    // The first start also performs the fragment dispatch for the created step, then every start
    // runs pending actions, records ON_START and dispatches the started step.
    if (!this.created) {
      this.created = true;
      FragmentManager fm = host.fragmentManager;
      fm.stateSaved = false;
      fm.stopped = false;
      fm.nonConfig.isStateSaved = false;
      fm.dispatchStateChange(4);
    }

    host.fragmentManager.executePendingActions(true);
    this.lifecycleRegistry.handleEvent(LifecycleEvent.ON_START);
    FragmentManager fm = host.fragmentManager;
    fm.stateSaved = false;
    fm.stopped = false;
    fm.nonConfig.isStateSaved = false;
    fm.dispatchStateChange(5);
  }

  /**
   * Same lookup as the three-argument overload, with the parent view passed to both the fragment
   * factory and the superclass fallback.
   */
  @Override
  public final View onCreateView(
          View parent, String name, Context context, AttributeSet attrs) {
    View view =
            fragmentController.host.fragmentManager.inflaterFactory.onCreateView(
                    parent, name, context, attrs);
    if (view == null) {
      return super.onCreateView(parent, name, context, attrs);
    }
    return view;
  }
}
