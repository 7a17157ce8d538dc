/*
 * Picks the EGL config for the GL surface: it asks for OpenGL ES 3 with 16-bit depth, plus 8-bit
 * red, green and blue unless the device is low-end, and returns the first match. An
 * IllegalArgumentException from that path leads to a dump of every config the display offers and a
 * failure flag on the activity. It then falls back to the first ES 2 config, which also posts a
 * task to the UI thread. Null comes back only when the fallback query fails or finds nothing.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import net.brararel.bombsquad.MainActivity;

/** Our custom EGLConfigChooser. */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
  public final MainActivity activity;

  public EglConfigChooser(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns -1 when the query fails, so failed reads show as -1 in the logs.
   */
  public static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attr) {
    int[] out = new int[1];
    if (egl.eglGetConfigAttrib(display, config, attr, out)) {
      return out[0];
    } else return -1;
  }

  @Override
  public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
    try {
      // Request ES 3; low-end devices don't require 8-bit color channels.
      boolean low_end = MainActivity.isLowEndDevice();
      int[] attribs;
      // Low-end devices leave color sizes unspecified, so configs of any channel depth can match.
      if (low_end)
        attribs =
            new int[] {
              EGL10.EGL_DEPTH_SIZE, 16, EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
              EGL10.EGL_NONE
            };
      else
        attribs =
            new int[] {
              EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
              EGL10.EGL_DEPTH_SIZE, 16, EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
              EGL10.EGL_NONE
            };

      // Two-call pattern: a null array with size 0 only counts the matches into configCounts, and
      // the second call fills an array of that size.
      int[] configCounts = new int[1];
      if (!egl.eglChooseConfig(display, attribs, null, 0, configCounts))
        throw new IllegalArgumentException(
            "eglChooseConfig failed a (egl error 0x" + Integer.toHexString(egl.eglGetError()) + ")");
      int numConfigs = configCounts[0];
      EGLConfig[] configs = new EGLConfig[numConfigs];
      // numConfigs keeps the count from the first call; a failure here also throws into the
      // handler below.
      if (!egl.eglChooseConfig(display, attribs, configs, numConfigs, configCounts))
        throw new IllegalArgumentException(
            "eglChooseConfig failed b (egl error 0x"
                + Integer.toHexString(egl.eglGetError())
                + ")");

      // Lists the matched configs, used only in the exception message when none was chosen.
      String msg = numConfigs+" EGL Configs Available:\n";
      for (int i=0; i<numConfigs; ++i) {
        msg += " #"+i+": r="+getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE)+" g="+getConfigAttrib(egl, display, configs[i], EGL10.EGL_GREEN_SIZE)+" b="+getConfigAttrib(egl, display, configs[i], EGL10.EGL_BLUE_SIZE)+" a="+getConfigAttrib(egl, display, configs[i], EGL10.EGL_ALPHA_SIZE)+" d="+getConfigAttrib(egl, display, configs[i], EGL10.EGL_DEPTH_SIZE)+" s="+getConfigAttrib(egl, display, configs[i], EGL10.EGL_STENCIL_SIZE)+"\n";
      }

      // Takes the first config in the order the driver returned them; zero matches throws into the
      // handler below.
      EGLConfig chosenConfig = (numConfigs > 0) ? configs[0] : null;
      if (chosenConfig != null) {
        Log.i(
            "BombSquad",
            "Chose EGL surface config (low_end="
                + low_end
                + "): r="
                + getConfigAttrib(egl, display, chosenConfig, EGL10.EGL_RED_SIZE)
                + " g="
                + getConfigAttrib(egl, display, chosenConfig, EGL10.EGL_GREEN_SIZE)
                + " b="
                + getConfigAttrib(egl, display, chosenConfig, EGL10.EGL_BLUE_SIZE)
                + " a="
                + getConfigAttrib(egl, display, chosenConfig, EGL10.EGL_ALPHA_SIZE)
                + ".");
        return chosenConfig;
      } else throw new IllegalArgumentException("No config chosen\n"+msg);
    } catch (IllegalArgumentException e) {
      // Now try exactly what the docs say to get all configs for problem-solving.
      StringBuilder sb = new StringBuilder();
      // Reached when either chooseConfig call fails and when nothing matched.
      sb.append("Unable to choose an OpenGL ES 3 EGL config; showing fatal error dialog.\n");
      int[] configCounts = new int[1];
      if (!egl.eglGetConfigs(display, null, 0, configCounts)) {
        sb.append(
            "eglGetConfigs failed (egl error 0x" + Integer.toHexString(egl.eglGetError()) + ")");
      } else {
        int numConfigs = configCounts[0];
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglGetConfigs(display, configs, numConfigs, configCounts)) {
          sb.append(
              "eglGetConfigs failed (egl error 0x" + Integer.toHexString(egl.eglGetError()) + ")");
        } else {
          // Lists at most 64 configs: with 100 offered, entries 0 to 63 are written and the tail
          // reads "(36 more not shown)".
          int showNum = Math.min(configCounts[0], 64);
          sb.append(configCounts[0]);
          sb.append(" EGL configs offered (renderable: 0x1=ES1 0x4=ES2 0x40=ES3):\n");
          for (int i = 0; i < showNum; ++i) {
            EGLConfig config = configs[i];
            sb.append(" #")
                .append(i)
                .append(": r=")
                .append(getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE))
                .append(" g=")
                .append(getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE))
                .append(" b=")
                .append(getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE))
                .append(" a=")
                .append(getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE))
                .append(" d=")
                .append(getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE))
                .append(" s=")
                .append(getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE))
                .append(" renderable=0x")
                .append(
                    Integer.toHexString(getConfigAttrib(egl, display, config, EGL10.EGL_RENDERABLE_TYPE)))
                .append("\n");
          }
          if (showNum < configCounts[0])
            sb.append(" (").append(configCounts[0] - showNum).append(" more not shown)\n");
        }
      }
      // Logs the dump together with the caught exception.
      AdsUtils.logErrorWithStack(sb.toString(), e);
      // Set before the fallback, so it stays true even when an ES 2 config is returned.
      activity.glConfigFailed = true;
      // Fall back to a minimal ES 2 config so the fatal error dialog can still be shown.
      {
        int[] attribList = new int[]{
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE};
        // Get number of matching configurations
        int[] num_configs_in = new int[1];
        // Same count-then-fill pattern, now asking only for an ES 2 renderable type, with no color
        // or depth sizes.
        if (!egl.eglChooseConfig(display, attribList, null, 0,
                                   num_configs_in)) {
          AdsUtils.logError("eglChooseConfig failed c");
          // A failed fallback count or fill logs a short marker and returns null.
          return null;
        }
        // Allocate enough storage for all matching configurations
        int fallbackNumConfigs = num_configs_in[0];
        EGLConfig[] fallbackConfigs = new EGLConfig[fallbackNumConfigs];

        // Additional eglChooseConfig call gets configurations
        if (!egl.eglChooseConfig(display, attribList, fallbackConfigs, fallbackNumConfigs,
                                 num_configs_in)) {
          AdsUtils.logError("eglChooseConfig failed d");
          return null;
        }
        EGLConfig ret = (fallbackNumConfigs > 0) ? fallbackConfigs[0] : null;
        // The UI-thread task is posted only when a fallback config was found.
        if (ret != null)
          activity.runOnUiThread(new TaskRunnable(this, (byte) 0));
        else AdsUtils.logError("No config chosen fb");
        return ret;
      }
    }
  }
}
