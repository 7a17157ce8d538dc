/*
 * Tracks whether the app stays in the same session across background and foreground switches,
 * keeping its state in a PreferenceStore. Going to the background stores the current time and the
 * session count. Coming back compares the elapsed time with the session-timeout flag, then either
 * resets the count to -1 or reloads the saved one. Listeners are added under lock.
 */
package unnamed;

import android.content.SharedPreferences;

import java.math.BigInteger;
import java.util.HashSet;

/** Monitors application session state */
public final class SessionTracker implements AppStateListener {
  public final Object lock = new Object();
  public final HashSet<SessionListener> listeners = new HashSet<>();
  public final HashSet pendingRequests = new HashSet<>();
  public final SessionState sessionState;
  public final PreferenceStore preferences;
    public final ValueHolder sessionId;
    public boolean sessionStarted = false;

  public SessionTracker(String packageName, PreferenceStore preferences) {
      sessionState = new SessionState(packageName, preferences);
      this.preferences = preferences;
      ValueHolder initialId = new ValueHolder((byte) 18);
    initialId.number = BigInteger.ONE;
    initialId.text = "0";
    sessionId = initialId;
    }

    public final void addListener(SessionListener listener) {
    synchronized (lock) {
      listeners.add(listener);
    }
  }

  @Override
  public void onAppStateChanged(boolean foreground) {
    long timeNow;



      // The clock is only null-checked; the time itself comes from System.currentTimeMillis.
      ServiceRegistry.clock.getClass();
      timeNow = System.currentTimeMillis();
      PreferenceStore preferences = this.preferences;

      if (foreground) {
          // ensureLoaded comes before each locked read or write of the store.
          preferences.ensureLoaded();
          long lastBackgroundTime;
          synchronized (preferences.lock) {
              lastBackgroundTime = preferences.lastBackgroundTimeMs;
          }

          FlagKey flagKey = Flags.sessionTimeoutMs;
          // The session ends when the elapsed time exceeds the flag: with a timeout of 1000 ms,
          // leaving at 5000 and returning at 6001 gives 1001 > 1000, so the count becomes -1.
          boolean isAppInactive = timeNow - lastBackgroundTime > (Long) FlagRegistry.instance.reader.get(flagKey);

          SessionState state = this.sessionState;
          if (isAppInactive) {
              state.failureCount = -1;
          } else {
              preferences.ensureLoaded();
              int count;
              synchronized (preferences.lock) {
                  count = preferences.requestInSessionCount;
              }
              state.failureCount = count;
          }

          sessionStarted = true;
          return;
      } else {
          preferences.ensureLoaded();
          synchronized (preferences.lock) {
              // Written only when changed; the editor, if present, persists the value, and
              // notifyChanged runs either way.
              if (preferences.lastBackgroundTimeMs != timeNow) {
                  preferences.lastBackgroundTimeMs = timeNow;
                  SharedPreferences.Editor editor = preferences.editor;
                  if (editor != null) {
                      editor.putLong("app_last_background_time_ms", timeNow);
                      preferences.editor.apply();
                  }
                  preferences.notifyChanged();
              }
          }

          // The count kept in memory during the session is saved, so a return within the timeout
          // restores it.
          int failureCount = this.sessionState.failureCount;
          preferences.ensureLoaded();
          synchronized (preferences.lock) {


              if (preferences.requestInSessionCount != failureCount) {
                  preferences.requestInSessionCount = failureCount;
                  SharedPreferences.Editor editor;
                  editor = preferences.editor;
                  if (editor != null) {
                      editor.putInt("request_in_session_count", failureCount);
                      preferences.editor.apply();
                  }
                  preferences.notifyChanged();
                  return;
              }

              return;
          }
      }
  }
}
