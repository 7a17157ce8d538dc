/*
 * Acts as the Android host for a native game engine. Static fromNative* methods answer native
 * queries through the shared static activeContext: clipboard, storage paths, device traits,
 * permissions, text measurement and rendering. Lifecycle calls (onCreate, onResume) and
 * fromNativeInitComplete all funnel into updateNativeState, which starts native init once and
 * afterwards forwards only changed menu and pause flags. Outgoing events go through
 * BallisticaJniBridge, including input-device changes (tracked in a static id-keyed cache), ad
 * results, network and permission state, and failures of the music playlist that MediaPlayer
 * callbacks advance. onCreate requires nativeLibLoaded to be true and throws otherwise.
 */
package com.torneria.ballistica;

import android.app.GameManager;
import android.app.GameState;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.icu.text.BreakIterator;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.brararel.bombsquad.MainActivity;

import org.json.JSONObject;

import unnamed.SimpleTask;
import unnamed.NsdState;
import unnamed.AdsUtils;
import unnamed.PermissionCompat;
import unnamed.InputDeviceEntry;
import unnamed.BallisticaHost;
import unnamed.PlayServicesContext;
import unnamed.WorkerThreadFactory;
import unnamed.NetworkAvailabilityCallback;

/**
 * Serves as its own MediaPlayer prepared/completion listener and input-device listener, so the
 * music player and the InputManager callbacks land directly on this object.
 */
public class BallisticaContext implements MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, InputManager.InputDeviceListener,
    BallisticaHost {

  public static String v1AccountId;

  /**
   * Context that every static fromNative* method reads; most of them log and return a neutral
   * value when it is null, while some dereference it directly and so need it set before they run.
   */
  public static PlayServicesContext activeContext;
  /**
   * Cache of wrapped devices keyed by InputDevice id, shared by wrapInputDevice (fills it) and
   * onInputDeviceRemoved (drains it); holds only keyboards and game controllers.
   */
  public static final SparseArray<InputDeviceEntry> inputDevices = new SparseArray<>();
  /**
   * Load-status flags for the native library; onCreate refuses to run unless nativeLibLoaded is
   * true.
   */
  public static boolean nativeLibLoadAttempted;
  public static boolean nativeLibLoaded;
  public static boolean nativeLibLoadFailed;

  /**
   * Created lazily and reused by fromNativeGetTextLineBreaks, which is synchronized because this
   * single iterator is shared state.
   */
  public static BreakIterator lineBreakIterator = null;
  /**
   * Set once the first FireTV check runs so the Build comparisons happen only once per process;
   * isFireTV holds the cached answer.
   */
  public static boolean fireTVChecked = false;
  public static boolean isFireTV;
  /**
   * Handler on the main looper, used to post native init-cycle requests onto the UI thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final MainActivity mainActivity;
  public final ExecutorService executor =
      Executors.newSingleThreadExecutor(new WorkerThreadFactory());
  public final AtomicBoolean hapticBusy =
      new AtomicBoolean(false);
  /**
   * Starts true and is cleared by onResume; updateNativeState turns its inverse into the active
   * flag sent to native code.
   */
  public boolean paused = true;
  public boolean menuHidden = true;
  /**
   * Gate for updateNativeState: nothing is sent or started until this becomes true.
   */
  public boolean canStart = false;
  /**
   * nativeInitStarted makes sure nativeInit() is called at most once; nativeInitComplete is set by
   * fromNativeInitComplete and enables state forwarding.
   */
  public boolean nativeInitStarted = false;
  public boolean nativeInitComplete = false;
  /**
   * Last values actually posted to native code, compared against the current flags so that only
   * changes are sent; fromNativeInitComplete resets lastSentMenuHidden to true before the first
   * sync.
   */
  public boolean lastSentMenuHidden = false;
  public boolean lastSentPaused = true;
  public Timer timer;
  public Timer secondaryTimer;
  public WifiManager.MulticastLock multicastLock;
  public NetworkAvailabilityCallback networkCallback;
  public NsdState nsdState;
  /**
   * Volatile because it is assigned in fromNativeInitComplete and may be read from other threads;
   * it stays null when the device has no usable vibrator.
   */
  public volatile Vibrator vibrator;
  public boolean hasTouchScreen;
  public boolean hasGyro;
  public InputManager inputManager;
  public ClipboardManager clipboardManager;

  /**
   * Purpose of the ad currently showing; onAdFinished consumes it and resets it to null, so a
   * second finish callback does nothing.
   */
  public String pendingAdPurpose;

  /**
   * Only stores the activity; services, device features and the launch value are set up later in
   * onCreate.
   */
  public BallisticaContext(MainActivity activity) {
    new Handler(Looper.getMainLooper());
    mainActivity = activity;
  }

  /**
   * Returns the cached entry when the id is already known, otherwise classifies the device, caches
   * it and announces it to native code; it returns null for a null device or one that is neither
   * keyboard nor controller, and such devices are not cached.
   */
  public static InputDeviceEntry wrapInputDevice(InputDevice device) {
    if (device != null) {
      InputDeviceEntry deviceEntry =
          inputDevices.get(device.getId());
      if (deviceEntry != null) {
        return deviceEntry;
      }

      // A keyboard must be physical and report a full alphabetic layout; virtual or numeric-only
      // keyboards do not count.
      boolean isKeyboard = !device.isVirtual() &&
          (device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC);

      // Each source constant is compared after masking with its full bit pattern, so a device
      // matches only if every bit of that source class is present, not merely a shared class bit.
      boolean isGameController =
          (device.getSources() & InputDevice.SOURCE_GAMEPAD)
              == InputDevice.SOURCE_GAMEPAD
          || (device.getSources() & InputDevice.SOURCE_DPAD)
              == InputDevice.SOURCE_DPAD
          || (device.getSources() & InputDevice.SOURCE_JOYSTICK)
              == InputDevice.SOURCE_JOYSTICK;

      Log.v("BombSquad", "Potential input-device '" + device.getName()
          + "', isHardwareKeyboard:" + isKeyboard
          + ", isHardwareGameController:" + isGameController);

      // Stays null for devices matching neither category, which is what the caller receives.
      InputDeviceEntry wrapper = null;

      // Devices that are both keyboards and controllers count as controllers.
      if (isKeyboard && !isGameController) {
        wrapper = new InputDeviceEntry(device, true);
        inputDevices.put(device.getId(), wrapper);

        // A null name is replaced by an empty string before it is passed to native code; the
        // controller branch below does no such replacement.
        String name = device.getName();
        if (name == null) {
          name = "";
        }
        BallisticaJniBridge.postInputDeviceEvent(
            5, device.getId(), 1, 0.0f, name);
      } else if (isGameController) {
        wrapper = new InputDeviceEntry(device, false);
        inputDevices.put(device.getId(), wrapper);

        String deviceName = device.getName();
        String[] parts = deviceName.split(" ");

        // Drop a duplicated leading word from the name.
        StringBuilder shortName = new StringBuilder();
        // Skips the first word when the second repeats it, e.g. "Pad Pad Pro" splits into three
        // words, start becomes 1, and the result is "Pad Pro"; a single-word name keeps start at
        // 0.
        int start = ((parts.length > 1) && parts[0].equals(parts[1])) ? 1 : 0;
        for (int i = start; i < parts.length; i++) {
          shortName.append(parts[i]);
          if (i < parts.length - 1) {
            shortName.append(" ");
          }
        }

        // The comparison happens after the trim, so a name that reduces to exactly "Amazon" is
        // renamed for display.
        if (shortName.toString().equals("Amazon")) {
          shortName = new StringBuilder("Amazon Remote");
        }

        // Event code 0 with the shortened name announces a controller, as opposed to code 5 for
        // keyboards; the removal codes used later are 1 and 6.
        BallisticaJniBridge.postInputDeviceEvent(
            0, device.getId(), 1, 0.0f, shortName.toString());
      }
      return wrapper;
    }
    return null;
  }

  public static native void nativeInit();

  @SuppressWarnings("unused")
  public static String fromNativeClipboardGetText() {
    // The first clip item is coerced to text, so non-plain clips such as URIs still yield a
    // string; an empty clipboard logs an error and returns an empty string.
    if (activeContext != null) {
      ClipData data = activeContext.clipboardManager.getPrimaryClip();
      if (data != null) {
        ClipData.Item item = data.getItemAt(0);
        if (item != null) {
          return item.coerceToText(activeContext.mainActivity).toString();
        }
      }
      AdsUtils.logError("clipboardGetText() failed.");
      return "";
    } else {
      AdsUtils.logError("fromNativeClipboardGetText() called with no BallisticaContext");
      return "";
    }
  }

  @SuppressWarnings("unused")
  public static boolean fromNativeClipboardHasText() {
    if (activeContext != null) {
      return activeContext.clipboardManager.hasPrimaryClip();
    } else {
      AdsUtils.logError("fromNativeClipboardHasText() called with no BallisticaContext");
      return false;
    }
  }

  @SuppressWarnings("unused")
  public static void fromNativeClipboardSetText(String text) {
    if (activeContext != null) {
      ClipData clip = ClipData.newPlainText("text", text);
      activeContext.clipboardManager.setPrimaryClip(clip);
    } else {
      AdsUtils.logError("fromNativeClipboardSetText() called with no BallisticaContext");
    }
  }

  public static Bitmap fromNativeCreateTextTexture(int width, int height,
      String[] lines, float[] positions, float[] scales, float scale) {
    // Draws the given lines as white anti-aliased text on a transparent ARGB_8888 bitmap of the
    // requested size and returns it for native upload.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    // Base size 26 is the same one fromNativeGetTextBounds measures with, so native code can
    // request widths in those units and pass scale to reach pixels.
    float textSize = 26.0f * scale;
    paint.setTextSize(textSize);
    paint.setAntiAlias(true);
    paint.setHinting(Paint.HINTING_OFF);
    paint.setARGB(255, 255, 255, 255);
    Rect bounds = new Rect();
    for (int i = 0; i < lines.length; i++) {
      // positions holds an x,y pair per line, so line i reads entries 2i and 2i+1 and the array
      // must have at least twice as many entries as lines.
      int pairIndex = i * 2;
      float posX = positions[pairIndex];
      float posY = positions[pairIndex + 1];
      // Reset for each line because the previous line may have left a horizontal stretch on the
      // shared Paint.
      paint.setTextScaleX(1.0f);

      paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
      // Squeeze or stretch the line if it is off from the requested width.
      if (Math.abs((scales[i] * scale) - (bounds.right - bounds.left)) / scale
          >= 2.0) {
        // Worked example: scale 2 and scales[i] 100 give a 200-pixel target; a measured width of
        // 180 is off by 20/2 = 10 units, which is at least 2, so the scale becomes 200/180 ≈ 1.11;
        // a measured 198 is off by only 1 unit and is drawn unchanged.
        paint.setTextScaleX((scales[i] * scale) / (bounds.right - bounds.left));
      }

      canvas.drawText(lines[i], posX, posY, paint);
    }
    return bitmap;
  }

  public static String fromNativeGetBaLocale() {
    if (activeContext == null) {
      AdsUtils.logError("No BallisticaContext on fromNativeGetBaLocale; unexpected.");
      return "";
    }
    return activeContext.mainActivity.getString(net.brararel.bombsquad.R.string.ba_locale);
  }

  /**
   * Joins manufacturer and model, then drops a leading repeated word, so manufacturer "Maker" with
   * model "Maker X1" gives "Maker X1" rather than "Maker Maker X1".
   */
  public static String fromNativeGetDeviceName() {
    String deviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    String[] parts;
    parts = deviceName.split(" ");
    StringBuilder resultName = new StringBuilder();
    int start = ((parts.length > 1) && parts[0].equals(parts[1])) ? 1 : 0;
    for (int i = start; i < parts.length; i++) {
      resultName.append(parts[i]);
      if (i < parts.length - 1) {
        resultName.append(" ");
      }
    }
    return resultName.toString();
  }

  /**
   * Maps the configuration's screen-size bucket to a name; any other value, such as an undefined
   * size, is logged and reported as "Medium".
   */
  public static String fromNativeGetDeviceSize() {
    int screenSizeMask = activeContext.mainActivity.getResources()
        .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    switch (screenSizeMask) {
      case Configuration.SCREENLAYOUT_SIZE_SMALL:
        return "Small";
      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        return "Medium";
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        return "Large";
      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        return "XLarge";
      default:
        AdsUtils.logError("Unknown screenSize found:" + screenSizeMask);
    }
    return "Medium";
  }

  /**
   * Returns the platform's per-device ANDROID_ID string; it reads activeContext without a null
   * check.
   */
  public static String fromNativeGetDeviceUUID() {
    return Settings.Secure.getString(
        activeContext.mainActivity.getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  @SuppressWarnings("unused")
  public static String fromNativeGetExecArg() {
    // Reads the exec argument from the activity singleton rather than activeContext, and turns a
    // missing activity or argument into an empty string.
    MainActivity mainActivity = MainActivity.getActivity();
    String mExecArgs = null;
    if (mainActivity != null) {
      mExecArgs = mainActivity.execArg;
    }
    return mExecArgs == null ? "" : mExecArgs;
  }

  /**
   * Returns an empty string when external storage is unavailable and getExternalFilesDir gives
   * null.
   */
  public static String fromNativeGetExternalFilesDirString() {
    File d = activeContext.mainActivity
        .getApplicationContext().getExternalFilesDir(null);
    if (d == null) {
      return "";
    }
    return d.getAbsolutePath();
  }

  /**
   * Any failure is logged and returned as a fixed marker string, so native code always receives a
   * non-null value; the two methods below follow the same pattern.
   */
  public static String fromNativeGetFilesDirString() {
    try {
      File d = activeContext.mainActivity
          .getApplicationContext().getFilesDir();
      return d.getAbsolutePath();
    } catch (Exception e) {
      AdsUtils.logErrorWithStack("error getting files dir", e);
      return "ERROR_GETTING_FILES_DIR";
    }
  }

  public static boolean fromNativeGetHasGyro() {
    if (activeContext != null) {
      return activeContext.hasGyro;
    } else {
      AdsUtils.logError("getHasGyro() called with no BallisticaContext");
      return false;
    }
  }

  public static boolean fromNativeGetHasTouchScreen() {
    if (activeContext != null) {
      return activeContext.hasTouchScreen;
    } else {
      AdsUtils.logError("getHasTouchScreen() called with no BallisticaContext");
      // With no context this reports a touchscreen, whereas the gyro query above falls back to
      // false.
      return true;
    }
  }

  public static String fromNativeGetLocaleTag() {
    return Locale.getDefault().toString();
  }

  public static boolean fromNativeGetLowEndDevice() {
    return MainActivity.isLowEndDevice();
  }

  public static String fromNativeGetNoBackupFilesDirString() {
    try {
      File d = activeContext.mainActivity
          .getApplicationContext().getNoBackupFilesDir();
      return d.getAbsolutePath();
    } catch (Exception e) {
      AdsUtils.logErrorWithStack("error getting no-backup-files dir", e);
      return "ERROR_GETTING_NO_BACKUP_FILES_DIR";
    }
  }

  public static String fromNativeGetPackageCodePathString() {
    try {
      return activeContext.mainActivity
          .getApplicationContext().getPackageCodePath();
    } catch (Exception e) {
      AdsUtils.logErrorWithStack("error getting package code path", e);
      return "ERROR_GETTING_PACKAGE_CODE_PATH";
    }
  }

  public static String fromNativeGetSystemVersionString() {
    return Build.VERSION.RELEASE;
  }

  /**
   * Measures at the fixed base size 26 and returns {left, right, -top, -bottom, advance}; top is
   * negative above the baseline, so negating it yields a positive ascent, while negating bottom
   * yields a negative descent.
   */
  public static float[] fromNativeGetTextBounds(String text) {
    Paint p = new Paint();
    float textSize = 26.0f;
    p.setTextSize(textSize);
    p.setAntiAlias(true);
    p.setHinting(Paint.HINTING_OFF);

    Rect bounds = new Rect();
    p.getTextBounds(text, 0, text.length(), bounds);
    // The fifth value is the advance width from measureText, which can differ from right-left
    // because it includes side bearings.
    return new float[]{bounds.left, bounds.right, -bounds.top, -bounds.bottom,
        p.measureText(text)};
  }

  /**
   * Returns every line-break opportunity after position 0 as character offsets, e.g. "ab cd" gives
   * [3, 5]; empty text gives an empty array.
   */
  public static synchronized int[] fromNativeGetTextLineBreaks(String text) {
    if (lineBreakIterator == null) {
      lineBreakIterator = BreakIterator.getLineInstance();
    }
    lineBreakIterator.setText(text);
    // Sized length+1 because boundaries never exceed text.length(), so the array cannot overflow;
    // copyOf then trims it to the real count.
    int[] results = new int[text.length() + 1];
    int count = 0;
    for (int p = lineBreakIterator.next(); p != BreakIterator.DONE;
         p = lineBreakIterator.next()) {
      results[count] = p;
      ++count;
    }
    return Arrays.copyOf(results, count);
  }

  /**
   * Only "storage" maps to a real check of WRITE_EXTERNAL_STORAGE; any other name, including
   * unknown ones, returns true.
   */
  public static boolean fromNativeHavePermission(String perm) {
    if (activeContext == null) {
      AdsUtils.logError("No BallisticaContext on fromNativeHavePermission; unexpected.");
      return false;
    }

    // Only storage is actually checked; anything else counts as granted.
    return !perm.equals("storage")
        || PermissionCompat.checkSelfPermission(activeContext.mainActivity,
            "android.permission.WRITE_EXTERNAL_STORAGE")
            == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Called by native code once its init finishes; sets the completion flags, flushes the deferred
   * bridge tasks, reports haptics and network permission, and finally syncs state.
   */
  public static void fromNativeInitComplete() {
    if (activeContext == null) {
      AdsUtils.logError(
          "fromNativeInitComplete() called without an active BallisticaContext");
      return;
    }

    Log.v("BombSquad", "onNativeInitComplete()");

    // lastSentMenuHidden is forced to true so the following updateNativeState sees a difference
    // from the current menu flag and posts it.
    activeContext.nativeInitComplete = true;
    activeContext.lastSentMenuHidden = true;

    // Run anything that was deferred until native init finished.
    synchronized (BallisticaJniBridge.class) {
      // ready is set inside the same class lock before the queue is drained, so tasks arriving
      // afterwards can see the bridge as ready instead of queueing into a list that is about to be
      // cleared; queued tasks run in insertion order on this thread.
      BallisticaJniBridge.ready = true;
      Iterator iterator = BallisticaJniBridge.pendingTasks.iterator();
      while (iterator.hasNext()) {
        ((Runnable) iterator.next()).run();
      }
      BallisticaJniBridge.pendingTasks.clear();
      if (BallisticaJniBridge.droppedTaskCount > 0) {
        Log.w("BombSquad",
            "BallisticaJniBridge dropped " + BallisticaJniBridge.droppedTaskCount
                + " deferred messages before native init.");
        BallisticaJniBridge.droppedTaskCount = 0;
      }
    }

    // Look up a vibrator so native code knows whether haptics are available.
    Vibrator vibrator = null;
    try {
      // Haptics are looked up only on Q and later; older releases leave vibrator null and report
      // no support.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        MainActivity activity = activeContext.mainActivity;
        if (android.os.Build.VERSION.SDK_INT >=
            android.os.Build.VERSION_CODES.S) {
          VibratorManager vibratorManager =
              activity.getSystemService(VibratorManager.class);
          if (vibratorManager != null) {
            vibrator = vibratorManager.getDefaultVibrator();
          }
        } else {
          vibrator = (Vibrator)
              activity.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // A vibrator service that exists but has no hardware is treated as absent, so native code
        // is not told haptics work.
        if (vibrator != null && !vibrator.hasVibrator()) {
          vibrator = null;
        }
      }
    } catch (Exception e) {
      vibrator = null;
      AdsUtils.logErrorWithStack("Error setting up device haptics.", e);
    }
    activeContext.vibrator = vibrator;
    // This is posted even if the lookup threw, in which case it reports false.
    BallisticaJniBridge.postDeviceHapticsSupported(vibrator != null);

    // Network permission is reported before updateNativeState, so native code knows it before any
    // running or active flag arrives.
    activeContext.sendNetworkPermissionState();

    activeContext.updateNativeState();
  }

  /**
   * Returns false in every case; the branch only adds a log message when no context exists.
   */
  public static boolean fromNativeIsDaydream() {
    if (activeContext != null) {
      return false;
    } else {
      AdsUtils.logError("isDaydream() called with no BallisticaContext");
      return false;
    }
  }

  /**
   * First tries vendor desktop-mode fields through reflection and returns true on a match; if the
   * fields are absent or the match fails, falls back to the UI mode manager's desk mode.
   */
  public static boolean fromNativeIsDesktop() {
    if (activeContext != null) {
      MainActivity a = activeContext.mainActivity;

      // Desktop mode check.
      Configuration configuration = a.getResources().getConfiguration();
      try {
        Class<?> configurationClass = configuration.getClass();
        // The static constant is read with getInt, which ignores its argument for static fields;
        // the instance field is then read from the live configuration.
        int desktopModeFlags = configurationClass.getField(
            "SEM_DESKTOP_MODE_ENABLED").getInt(configurationClass);
        int currentModeType = configurationClass.getField(
            "semDesktopModeEnabled").getInt(configuration);
        if (desktopModeFlags == currentModeType) {
          return true;
        }
      } catch (NoSuchFieldException | IllegalAccessException |
               IllegalArgumentException ignored) {
      }
      // Also reached when the reflected fields exist but do not match, so a desk-dock mode can
      // still report desktop.
      UiModeManager um =
          (UiModeManager) a.getSystemService(Context.UI_MODE_SERVICE);
      if (um != null) {
        return (um.getCurrentModeType() ==
            Configuration.UI_MODE_TYPE_DESK);
      } else {
        Log.e("BombSquad", "BallisticaContext.isDesktop()" +
            " unable to get UiModeManager");
      }
      return false;
    } else {
      AdsUtils.logError("isDesktop() called with no BallisticaContext");
      return false;
    }
  }

  public static boolean fromNativeIsOnTV() {
    if (activeContext != null) {
      return activeContext.isOnTV();
    } else {
      AdsUtils.logError("isOnTV() called with no BallisticaContext");
      return false;
    }
  }

  /**
   * True only when the manufacturer is "Amazon" or "unknown" and the model starts with "AFT" or
   * equals "bueller"; the result is cached after the first call.
   */
  public static boolean fromNativeIsRunningOnFireTV() {
    if (!fireTVChecked) {
      isFireTV = (Build.MANUFACTURER.equals("Amazon")
          || Build.MANUFACTURER.equals("unknown"))
          && (Build.MODEL.startsWith("AFT") || Build.MODEL.equals("bueller"));
      fireTVChecked = true;
    }

    return isFireTV;
  }

  /**
   * Opens the URL in an external app with ACTION_VIEW; on TV, or when no app handles it or
   * launching fails, hands the URL back to native code for display instead.
   */
  public static void fromNativeOpenURL(String url) {
    if (activeContext == null) {
      Log.e("BombSquad", "fromNativeOpenURL called with no BallisticaContext.");
      return;
    }
    boolean useFallback;
    // On a TV the external intent is never attempted.
    final boolean onTV = activeContext.isOnTV();
    if (onTV) {
      // On TVs the URL is always handed back to the app.
      useFallback = true;
    } else {
      useFallback = false;
      try {
        // Try the ACTION_VIEW intent first.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activeContext.mainActivity.startActivity(i);
      } catch (ActivityNotFoundException e) {
        // No handling activity is the expected failure and is not logged; other exceptions are
        // logged and also take the fallback.
        useFallback = true;
      } catch (Exception e) {
        AdsUtils.logErrorWithStack("Unexpected error handling view-url intent.", e);
        useFallback = true;
      }
    }
    if (useFallback) {
      BallisticaJniBridge.postDisplayUrlString(url);
    }
  }

  public static void fromNativeQuit() {
    activeContext.mainActivity.finishAndRemoveTask();
  }

  public static native void nativeFatalErrorOkPressed();

  public static native String nativeGetAccountID();

  public static native void nativeInitCycle();

  public static native void nativeOnDrawFrame();

  public static native void nativeOnSurfaceChanged(int width, int height);

  public static native void nativeOnSurfaceCreated();

  public static native void nativeTouchEvent(int eventType, int pointerID,
      int deviceID, float x,
      float y, float pressure, boolean isScreenMeasure);

  /**
   * Schedules the next init-cycle step on the main thread 1 ms from now, so native code never runs
   * it on its own stack.
   */
  public static void fromNativeRequestNativeInitCycle() {
    if (activeContext == null) {
      AdsUtils.logError(
          "fromNativeRequestNativeInitCycle() called without an active BallisticaContext");
      return;
    }
    activeContext.mainHandler.postDelayed(new SimpleTask((byte) 1), 1);
  }

  /**
   * Idempotent: once a callback is registered, later calls return immediately.
   */
  public static void fromNativeStartNetworkAvailabilityMonitoring() {
    if (activeContext != null) {
      if (activeContext.networkCallback != null) {
        return; // Already watching.
      }

      ConnectivityManager manager = (ConnectivityManager)
          activeContext.mainActivity.getApplicationContext().getSystemService(
              Context.CONNECTIVITY_SERVICE);
      if (manager == null) {
        AdsUtils.logError(
            "ConnectivityManager null; can't monitor network availability.");
        return;
      }

      // Send our initial state.
      BallisticaJniBridge.postNetAvailChanged(manager.getActiveNetwork() != null);

      // The initial availability is posted from getActiveNetwork before registering, so native
      // code has a value even if the callback fires late.
      activeContext.networkCallback = new NetworkAvailabilityCallback();
      manager.registerDefaultNetworkCallback(activeContext.networkCallback);
    } else {
      AdsUtils.logError("startNetworkAvailabilityMonitoring() called with no BallisticaContext");
    }
  }

  // Returns whether the event comes from a mouse or a touchpad.
  public static boolean isMouseOrTouchpadEvent(MotionEvent ev) {
    // Each source is checked by its full bit pattern, like the device classification above.
    int source = ev.getSource();

    return (source & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE
        || (source & InputDevice.SOURCE_TOUCHPAD)
            == InputDevice.SOURCE_TOUCHPAD;
  }

  /**
   * True only when this instance is the one the static fromNative* methods currently read.
   */
  public final boolean isActive() {
    return (activeContext == this);
  }

  /**
   * Returns false and logs when the UI mode service is missing, so callers treat an unknown device
   * as not a TV.
   */
  public final boolean isOnTV() {
    UiModeManager um = (UiModeManager)
        mainActivity.getSystemService(Context.UI_MODE_SERVICE);
    if (um != null) {
      return (um.getCurrentModeType() ==
          Configuration.UI_MODE_TYPE_TELEVISION);
    } else {
      Log.e("BombSquad", "BallisticaContext.isOnTV() unable to get UiModeManager");
      return false;
    }
  }

  /**
   * Only checks whether this context is active; the result intent is not processed here.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (!isActive()) {
      Log.e("BombSquad", "BallisticaContext not active in onActivityResult(); unexpected.");
    }
  }

  public void showGameService() {}

  public void crashlyticsNonFatalError() {}

  /**
   * Must run after the native library has loaded, or it throws; it reads device features, fetches
   * the clipboard and input services and sends native code a time-based launch value.
   */
  public void onCreate(Bundle savedInstanceState) {
    if (!nativeLibLoaded) {
      throw new RuntimeException(
          "BallisticaContext.onCreate() called without native library loaded.");
    }
    Log.v("BombSquad", "onCreate()");
    MainActivity activity = mainActivity;
    // A stored misc-read-vals string that is not valid JSON is logged and otherwise ignored.
    SharedPreferences prefs = activity.getSharedPreferences("BombSquad", Context.MODE_PRIVATE);
    if (prefs != null) {
      String miscReadVals = prefs.getString("mrv", "{}");
      try {
        new JSONObject(miscReadVals);
      } catch (Exception e) {
        AdsUtils.logErrorWithStack("error decoding misc-read-vals", e);
        new JSONObject();
      }
    } else {
      AdsUtils.logError("NULL PREFS!");
    }
    // These feature flags back fromNativeGetHasTouchScreen and fromNativeGetHasGyro.
    hasTouchScreen = activity.getPackageManager()
        .hasSystemFeature("android.hardware.touchscreen");
    hasGyro = activity.getPackageManager()
        .hasSystemFeature("android.hardware.sensor.gyroscope");
    inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
    clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

    // Build a time string hashed together with the app signatures.
    StringBuilder sig = new StringBuilder();
    // Holds the concatenated Base64 digests of the app's signing certificates with newlines
    // removed, or a fixed fallback string if any lookup or digest step throws.
    StringBuilder sigString;
    try {
      PackageManager p = activity.getPackageManager();
      for (Signature x : p.getPackageInfo(activity.getPackageName(),
          PackageManager.GET_SIGNATURES).signatures) {
        // Each signing certificate is hashed on its own and the encodings are appended in the
        // order the package manager returns them.
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(x.toByteArray());
        sig.append(Base64.encodeToString(md.digest(), 0));
      }
      String v = sig.toString().replace("\n", "");
      sigString = new StringBuilder(v);
    } catch (Exception e) {
      AdsUtils.logErrorWithStack("Err in getTimeStringH", e);
      sigString = new StringBuilder("a9cjwefjclefijwef");
    }
    // The current Unix time in seconds is both prefixed to the hashed input and sent in clear in
    // the launch value.
    long time = System.currentTimeMillis() / 1000;
    String t = Long.toString(time) + sigString;
    // Rolling hash: each step multiplies by 33 and adds the character, kept below 10^9 by the
    // modulo; e.g. from 5381 the character '1' (49) gives 5381*33+49 = 177622.
    long sum = 5381;
    for (int i = 0; i < t.length(); ++i) {
      sum = ((sum << 5) + sum + t.charAt(i)) % 1000000000;
    }
    // The modulo keeps sum non-negative and below 10^9, so the mask leaves it unchanged and only
    // converts the value to its decimal string.
    t = Long.toString(sum & Integer.MAX_VALUE);

    StringBuilder hash = new StringBuilder(t);
    // Pads short results with trailing zeros and then keeps the last six digits, so 1234 becomes
    // "123400" and 123456789 becomes "456789".
    while (hash.length() < 6) {
      hash.append("0");
    }
    t = hash.substring(hash.length() - 6);

    // Sent as "time=" followed by the seconds and the six digits with no separator between them.
    BallisticaJniBridge.postSetLaunchVls("time=" + time + t);
  }

  /**
   * paused is cleared before the active check, so the flag is correct even when this context is
   * not active and nothing is sent.
   */
  public void onResume() {
    Log.v("BombSquad", "onResume()");
    paused = false;
    if (!isActive()) {
      Log.e("BombSquad", "BallisticaContext not active in onResume(); unexpected.");
      return;
    }
    sendNetworkPermissionState();
    updateNativeState();
  }

  public void onPause() {}

  public void showLeaderboard() {}

  public void onBackPressed() {}

  public void loginAdapterBackEndActiveChange(boolean active) {}

  public void fatalError(String message) {
    AdsUtils.logError("fatalError base implementation called; shouldn't happen");
  }

  public void submitScore(int score, String leaderboard) {}

  public void incrementAnalyticsCountRaw(int value, String name) {}

  public void submitAchievement(String achievement) {}

  public void incrementAnalyticsCount(String name) {}

  // **************************************************************************
  // *************************** PURCHASES/AD STUFF ***************************
  // **************************************************************************

  public void purchase(String item) {}

  public void showAd(String purpose) {
    AdsUtils.logError("default showAd() implementation called; should not happen.");
  }

  public void incrementAnalyticsCountRaw2(String name, boolean hasValue,
      int value) {}

  public void setResolution(String resolution) {}

  public void getSignInToken(int index, String extraData) {}

  public void purchaseAck(String orderId) {}

  public void requestReview() {}

  public void setAnalyticsScreen(String screenName) {}

  public void showAchievements() {}

  public void startGpgsSignIn() {}

  /**
   * Awards are posted only for a completed "tickets" or "tournament_entry" ad; the completion
   * notice is posted for every purpose, including unknown ones, and the pending purpose is then
   * cleared.
   */
  public final void onAdFinished(boolean completed) {
    if (pendingAdPurpose == null) {
      return;
    }
    if (completed) {
      switch (pendingAdPurpose) {
        case "between_game":
        case "reduce_chest_wait":
          break;
        case "tickets":
          BallisticaJniBridge.postAwardAdTickets();
          break;
        case "tournament_entry":
          BallisticaJniBridge.postAwardAdTournamentEntry();
          break;
        default:
          AdsUtils.logError("Invalid ad-purpose: '" + pendingAdPurpose + "'");
          break;
      }
    }
    BallisticaJniBridge.postAdViewComplete(pendingAdPurpose, completed);
    pendingAdPurpose = null;
  }

  public void showWebBrowserWindow(String startingUrl) {}

  public void exitWebBrowserView() {}

  // Tells native code whether we may use the local network and whether
  // asking for that permission is still possible.
  public final void sendNetworkPermissionState() {
    // Below SDK level 37 both values stay true, so older systems report the permission as granted
    // and requestable.
    int sdk = Build.VERSION.SDK_INT;
    boolean havePermission = true;
    boolean canRequest = true;
    if (sdk >= 37) {
      MainActivity activity = mainActivity;
      havePermission = PermissionCompat.checkSelfPermission(activity,
          "android.permission.ACCESS_LOCAL_NETWORK") == PackageManager.PERMISSION_GRANTED;
      boolean asked = activity.getSharedPreferences("BombSquad", Context.MODE_PRIVATE)
          .getBoolean("localNetworkPermissionAsked", false);
      // canRequest can become false only when the permission is missing and the app has already
      // asked once, as recorded in preferences; the platform's rationale answer then decides
      // whether asking again is possible.
      if (!havePermission && asked) {
        boolean showRationale;
        if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
            "android.permission.ACCESS_LOCAL_NETWORK")) {
          showRationale = false;
        } else if (sdk >= 32) {
          showRationale = activity.shouldShowRequestPermissionRationale(
              "android.permission.ACCESS_LOCAL_NETWORK");
        } else if (sdk == 31) {
          try {
            PackageManager packageManager = activity.getApplication().getPackageManager();
            showRationale = (Boolean) PackageManager.class
                .getMethod("shouldShowRequestPermissionRationale", String.class)
                .invoke(packageManager, "android.permission.ACCESS_LOCAL_NETWORK");
          } catch (NoSuchMethodException | InvocationTargetException
                   | IllegalAccessException e) {
            showRationale = activity.shouldShowRequestPermissionRationale(
                "android.permission.ACCESS_LOCAL_NETWORK");
          }
        } else {
          showRationale = activity.shouldShowRequestPermissionRationale(
              "android.permission.ACCESS_LOCAL_NETWORK");
        }
        canRequest = showRationale;
      }
    }
    // Posted on every call, including the first from fromNativeInitComplete and each onResume.
    BallisticaJniBridge.postLocalNetworkPermissionState(havePermission, canRequest);
  }

  // Kicks off native init once allowed, then keeps native code in sync
  // with our menu and pause states.
  public final void updateNativeState() {
    // The first call after canStart becomes true only starts native init and returns; state is
    // forwarded on later calls once fromNativeInitComplete has set nativeInitComplete.
    if (canStart) {
      if (!nativeInitStarted) {
        nativeInitStarted = true;
        setGameLoadingState(true);
        nativeInit();
        return;
      }
      if (nativeInitComplete) {
        boolean menuVisible = !menuHidden;
        // lastSentMenuHidden stores the last value posted to postSetRunning, which is the inverse
        // of menuHidden; e.g. after init it is true while menuHidden is true, so false is posted
        // and stored.
        if (menuVisible != lastSentMenuHidden) {
          lastSentMenuHidden = menuVisible;
          BallisticaJniBridge.postSetRunning(menuVisible);
        }
        // The active flag is forwarded only while the last running value sent was true; with the
        // default lastSentPaused of true, the first eligible call posts false if still paused, or
        // nothing if resumed.
        if (lastSentMenuHidden) {
          boolean active = !paused;
          if (active != lastSentPaused) {
            lastSentPaused = active;
            BallisticaJniBridge.postSetActive(active);
          }
        }
      }
    }
  }

  /**
   * Tells the OS game manager whether the game is loading, only on Tiramisu and later; failures
   * are logged and never thrown.
   */
  public final void setGameLoadingState(boolean loading) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      Log.v("BombSquad", "Setting OS game-loading state: " + loading);
      try {
        GameManager gameManager = mainActivity.getSystemService(GameManager.class);
        if (gameManager != null) {
          // The second argument is passed as the mode value 1, and the loading flag is the first.
          gameManager.setGameState(new GameState(loading, 1));
        }
      } catch (Exception e) {
        AdsUtils.logErrorWithStack("Error setting OS game loading state.", e);
      }
    }
  }

  @Override
  public final void onInputDeviceAdded(int deviceId) {
    // Reuses wrapInputDevice, so a device added twice is announced only once thanks to the id
    // cache.
    wrapInputDevice(inputManager.getInputDevice(deviceId));
  }

  @Override
  public final void onInputDeviceChanged(int deviceId) {}

  @Override
  public final void onInputDeviceRemoved(int deviceId) {
    // Ids never cached, such as unclassified devices, produce no event; known ones are removed
    // first, then reported with code 6 for keyboards or 1 for controllers.
    InputDeviceEntry entry = inputDevices.get(deviceId);
    if (entry != null) {
      inputDevices.delete(deviceId);
      if (entry.isKeyboard) {
        BallisticaJniBridge.postInputDeviceEvent(6, deviceId, 0, 0.0f, "");
        return;
      }
      BallisticaJniBridge.postInputDeviceEvent(1, deviceId, 0, 0.0f, "");
    }
  }

  // **************************************************************************
  // ********************************* MUSIC **********************************
  // **************************************************************************

  public String[] musicPaths;
  /**
   * Index of the next path to play; it wraps to 0 after the last path and only advances after a
   * successful prepareAsync call.
   */
  public int musicIndex;
  public MediaPlayer musicPlayer;
  public boolean musicShouldPlay = false;
  public boolean musicPrepared = false;

  /**
   * On-prepared call for music players; can start.
   */
  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    // Marked prepared even when playback is not started, so flags reflect the player state; a
    // start failure resets the player.
    musicPrepared = true;
    try {
      if (musicShouldPlay) {
        mediaPlayer.start();
      } else {
        AdsUtils.logError("got onPrepared() with musicPlayerShouldPlay false");
      }
    } catch (Exception e) {
      AdsUtils.logErrorWithStack("exception in onPrepared for music playback", e);
      try {
        mediaPlayer.reset();
      } catch (Exception e2) {
        Log.v("BombSquad", "exc in mediaplayer reset fallback 1");
      }
    }
  }

  /**
   * Resets the shared player, loads the current playlist path and prepares it asynchronously so
   * onPrepared starts playback; failures are reported to native code with the path and the player
   * is reset.
   */
  public final void startNextSong() {
    boolean oldShouldPlay = musicShouldPlay;
    boolean oldIsPrepared = musicPrepared;
    // Kept as "<unknown>" if the failure happens before the path is read, so the error report and
    // native notice always have a value.
    String path = "<unknown>";

    try {
      if (musicShouldPlay) {
        MediaPlayer p = getMusicPlayer();
        p.reset();

        path = musicPaths[musicIndex];

        // Only absolute paths are accepted; a relative one throws and goes through the failure
        // path without advancing the index, so the same entry is tried again next time.
        if (!path.startsWith("/")) {
          throw new RuntimeException(
              "Invalid non-absolute path: '" + path + "'");
        }
        p.setDataSource(path);
        musicPrepared = false;
        p.prepareAsync();

        // Example: with three paths and index 2, the third path is prepared and the index wraps to
        // 0.
        musicIndex++;
        if (musicIndex >= musicPaths.length) {
          musicIndex = 0;
        }
      } else {
        AdsUtils.logError("startNextSong called with musicPlayerShouldPlay off");
      }
    } catch (Exception e) {
      AdsUtils.logErrorWithStack(
          "exception in startNextSong() for '" + path + "'" + "; oldShouldPlay: " + oldShouldPlay
              + " oldIsPrepared: " + oldIsPrepared, e);
      // Native code receives the path that failed, letting it react to a broken track.
      BallisticaJniBridge.postMusicPlayFailed(path);
      try {
        MediaPlayer p = getMusicPlayer();
        p.reset();
      } catch (Exception e2) {
        Log.v("BombSquad", "Exception on mediaplayer reset");
      }
    }
  }

  /**
   * Completion callback for music playback.
   */
  @Override
  public final void onCompletion(@SuppressWarnings("unused") MediaPlayer mediaPlayer) {
    // Each finished track chains to the next while music is wanted, which is how the playlist
    // loops.
    if (musicShouldPlay) {
      startNextSong();
    }
  }

  /**
   * Creates the player lazily with game-usage music attributes and wires this object as its
   * listener, so every caller shares one player.
   */
  public final MediaPlayer getMusicPlayer() {
    // If they haven't made one yet, create it and route its callbacks to us.
    if (musicPlayer == null) {
      musicPlayer = new MediaPlayer();
      musicPlayer.setAudioAttributes(
          new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
      musicPlayer.setOnPreparedListener(this);
      musicPlayer.setOnCompletionListener(this);
    }
    return musicPlayer;
  }

  /**
   * Returns our NsdState helper, creating it on first use.
   */
  public final synchronized NsdState getNsdState() {
    // Synchronized so concurrent first calls create only one NsdState.
    if (nsdState == null) {
      // Built with the application context rather than the activity.
      nsdState = new NsdState(mainActivity.getApplicationContext());
    }
    return nsdState;
  }
}
