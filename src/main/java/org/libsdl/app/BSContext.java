/*
 * Connects an Android activity to the native engine: it turns input devices into joystick and
 * keyboard events, plays music files through a looping MediaPlayer playlist, routes the engine's
 * string commands to handlers, and forwards lifecycle calls. onCreate loads the saved values,
 * creates the shared device table and registers the devices already present. onResume restarts
 * prepared music, re-registers the device listener and starts the heartbeat and poll timers;
 * onPause undoes these. Key and motion events go through getOrCreateJoystick, which classifies and
 * announces each device once, and then into a JoystickState that reports only changes. Many
 * platform hooks have empty or logging bodies here so that subclasses can override them.
 */
package org.libsdl.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.scottyab.rootbeer.RootBeer;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BSContext implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Static table of classified devices, keyed by input device id. It is created once in onCreate
     * and then shared by every instance, so all later joystick lookups depend on onCreate having
     * run first.
     */
    private static SparseArray<JoystickState> joysticks;
    private Activity activity;
    /**
     * Set true by onResume and false by onPause. The timer callbacks check it on the UI thread, so
     * a tick posted just before a pause does nothing.
     */
    private boolean resumed = false;
    private MediaPlayer musicPlayer;
    /**
     * The current playlist of absolute file paths. songIndex is the position of the next song to
     * prepare, not the one now playing.
     */
    private String[] songs;
    private int songIndex;
    /**
     * musicShouldPlay records that the engine wants music. musicPrepared is true only between
     * onPrepared and the next reset, so pause and start are used only while the player is in a
     * prepared state.
     */
    private boolean musicShouldPlay = false;
    private boolean musicPrepared = false;
    private long lastGearWarningTime = -9999;
    /**
     * Time of the previous Gear VR motion event, together with the previous X and Y axis values,
     * so that each event adds only its change since the last one.
     */
    private long lastGearMotionTime = 0;
    private float lastAxisX = 0;
    private float lastAxisY = 0;
    private float accumulatedMotion = 0;
    private Timer heartbeatTimer;
    private Timer pollTimer;
    private boolean hasTouchScreen;
    private InputManager inputManager;
    private InputManager.InputDeviceListener inputDeviceListener;
    /**
     * Parsed form of the JSON string the engine sends with ANDROID_MISC_READ_VALS. It is stored
     * under "mrv" in the "BSPrefs" preferences and read back in onCreate.
     */
    protected JSONObject miscReadVals;
    /** The purpose of the ad being shown, until onAdFinished reports it. */
    protected String pendingAdPurpose;

    /**
     * Computes hash = hash * 33 + char for each character, reduced mod 1,000,000,000 at each step.
     * The hash stays below 1e9, so hash * 33 fits in a long. For "a" (97): 5381 * 33 + 97 =
     * 177670. The result is non-negative and below 1,000,000,000.
     */
    private long djb2Hash(String str) {
        long hash = 5381;
        for (int i = 0; i < str.length(); ++i) {
            hash = (((hash << 5) + hash) + str.charAt(i)) % 1000000000;
        }
        hash = hash & 0x7fffffff;
        return hash;
    }

    /**
     * Creates the player on first use and registers this object for its prepared and completion
     * callbacks. After shutdownMusic or stopMusic set the field to null, the next call builds a
     * new player.
     */
    private MediaPlayer getMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            musicPlayer.setOnPreparedListener(this);
            musicPlayer.setOnCompletionListener(this);
        }
        return musicPlayer;
    }

    /**
     * Clears both music flags before releasing the player, so a late onCompletion does not start
     * another song. Any failure is logged and not rethrown.
     */
    private void shutdownMusic() {
          musicShouldPlay = false;
          musicPrepared = false;
          try {
              if(musicPlayer != null) {
                  musicPlayer.reset();
                  musicPlayer.release();
                  musicPlayer = null;
              }
          }
          catch(Exception e) {
              BSLog.log("exception in _musicStop()", e);
          }
      }

    /**
     * Clears the music flags, then resets and releases the player and drops the reference. The
     * next play request creates a fresh player through getMusicPlayer.
     */
    private void stopMusic() {
          musicShouldPlay = false;
          musicPrepared = false;
          try {
              if(musicPlayer != null) {
                  musicPlayer.reset();
                  musicPlayer.release();
                  musicPlayer =  null;
              }
          }
          catch(Exception e) {
              BSLog.log("exception in _musicStop()", e);
          }
      }

      /**
       * Builds the InputManager and a listener that sends device additions and removals to
       * addJoystick and removeJoystick. The listener is only created here; refreshJoysticks
       * registers it with the InputManager.
       */
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      private void initInputDeviceListener() {
          inputManager = (InputManager)getActivity().getSystemService(Context.INPUT_SERVICE);
          inputDeviceListener = new InputManager.InputDeviceListener() {
              @Override
              public void onInputDeviceAdded(int deviceId) {
                  addJoystick(deviceId);
              }

              @Override
              public void onInputDeviceRemoved(int deviceId) {
                  removeJoystick(deviceId);
              }

              @Override
              public void onInputDeviceChanged(int deviceId) {
                  onJoystickChanged();
              }
          };
      }

    /**
     * Prepares songs[songIndex] asynchronously; onPrepared starts it and onCompletion calls back
     * here, so the playlist loops. If the flag is off, it returns at once. Any failure, such as an
     * empty playlist or a relative path, is logged, reported to the engine as MUSIC_PLAY_FAILED
     * with the path ("<unknown>" if no path was read) and followed by a reset. In that case the
     * index is not advanced.
     */
    @SuppressWarnings("deprecation")
    private void playNextSong() {
        boolean oldShouldPlay = musicShouldPlay;
        boolean oldIsPrepared = musicPrepared;
        String path = "<unknown>";
        try {
            if(!musicShouldPlay) {
                BSLog.log("_startNextSong called with _musicPlayerShouldPlay off", null);
                return;
            }
            MediaPlayer mediaPlayer = getMusicPlayer();
            // setDataSource needs the player in its idle state, so the previous song's state is
            // cleared first.
            mediaPlayer.reset();
            path = songs[songIndex];

            // Make sure our path is absolute.
            if (!path.startsWith("/")) {
                throw new RuntimeException("Invalid non-absolute path: '" + path + "'");
            }

            mediaPlayer.setDataSource(path);
            // Cleared before prepareAsync so that onPause and onResume do not pause or start the
            // player while it is still preparing.
            musicPrepared = false;
            mediaPlayer.prepareAsync(); // onPrepared() will get called when done
            // The index advances only after prepareAsync returns without an exception. With three
            // songs, index 2 wraps to 0. A single-song playlist replays the same file.
            songIndex = (songIndex + 1) % songs.length;
        } catch(Exception e) {
            BSLog.log("exception in _startNextSong() for '" + path + "'; oldShouldPlay: "
                    + oldShouldPlay + " oldIsPrepared: " + oldIsPrepared, e);
            SDLActivity.miscCommand2("MUSIC_PLAY_FAILED", path);
            try { getMusicPlayer().reset(); } catch(Exception e2) {
                Log.v("BS", "Exception on mediaplayer reset");
            }
        }
    }

    /**
     * Undoes the registration made in refreshJoysticks. It does nothing when the device is too old
     * for an InputManager.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void unregisterInputDeviceListener() {
        if (inputManager != null) {
            inputManager.unregisterInputDeviceListener(inputDeviceListener);
        }
    }

    /** Add all input devices that already exist. */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addExistingInputDevices() {
        // Ids whose device lookup returns null are skipped, because getOrCreateJoystick returns
        // null for a null device.
        if (inputManager != null) {
            int[] ids = inputManager.getInputDeviceIds();
            for (int i = 0; i < ids.length; i++) {
                InputDevice device = inputManager.getInputDevice(
                        ids[i]);
                getOrCreateJoystick(device);
            }
        }
    }

    // Builds a token from the current time plus a hash of that time combined with
    // the app's signing signatures.
    private String makeTimeToken() {
        StringBuilder h;

        try {
            Context c = getActivity();
            PackageManager pm = c.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            h = new StringBuilder();
            // Each signing certificate is SHA-hashed and Base64-encoded, and the results are
            // joined in the order the package manager returns them.
            for (Signature sig : packageInfo.signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(sig.toByteArray());
                String md5sig = Base64.encodeToString(digest.digest(), 0);
                h.append(md5sig);
            }

            // remove the newlines added by base64 encoding
            h = new StringBuilder(h.toString().replace("\n", ""));
        } catch(Exception e) {
            BSLog.log("Err in getTimeStringH", e);
            h = new StringBuilder("a9cjwefjclefijwef"); // just make up some data
        }

        // Whole seconds since the epoch. The same value is hashed together with the signature
        // string and also placed at the front of the returned token.
        long now = System.currentTimeMillis() / 1000;
        String token =  Long.toString(now) + h;
        StringBuilder timeString = new StringBuilder(Long.toString(djb2Hash(token)));

        // Short hashes are padded with zeros on the right, and then the last six characters are
        // kept. A hash of 42 becomes "420000", and a hash of 123456789 becomes "456789".
        while (timeString.length() < 6) {
            timeString.append("0");
        }
        // The result is the seconds value followed directly by the six hash digits, with no
        // separator.
        return Long.toString(now) + timeString.substring(timeString.length() - 6);
    }

    /** Registers for device changes, drops devices that are gone and adds any new ones. */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void refreshJoysticks() {
        // Registration happens on every resume because onPause unregisters the listener.
        inputManager.registerInputDeviceListener(inputDeviceListener, null);

        // remove any existing devices that don't exist any more
        LinkedList<Integer> killIDs = new LinkedList<>();
        LinkedList<Integer> keyboardKillIDs = new LinkedList<>();
        // Dead ids are collected first and deleted in a second pass, because deleting from the
        // SparseArray while indexing it with keyAt would shift later entries.
        for(int i = 0; i < joysticks.size(); ++i) {
            int key = joysticks.keyAt(i);
            JoystickState joy = joysticks.get(key);
            InputDevice dev = inputManager.getInputDevice(joy.deviceId);
            if(dev == null) {
                // this device is dead
                if(joy.isKeyboard()) {
                    keyboardKillIDs.add(joy.deviceId);
                } else {
                    killIDs.add(joy.deviceId);
                }
            }
        }
        // Removed non-keyboard devices are reported with event type 1 and removed keyboards with
        // type 6, the same pairing removeJoystick uses.
        for(Integer killID : killIDs) {
            joysticks.delete(killID);
            SDLActivity.joystickEvent(1, killID, 0, 0f, null);
        }
        for(Integer killID : keyboardKillIDs) {
            joysticks.delete(killID);
            SDLActivity.joystickEvent(6, killID, 0, 0f, null);
        }

        // enumerate everything, adding any new ones we find (existing ones will have been
        // left in place above)
        int[] ids = inputManager.getInputDeviceIds();
        // Ids already in the table are returned unchanged by getOrCreateJoystick, so only devices
        // added while paused are announced.
        for(int i : ids) {
            InputDevice device = inputManager.getInputDevice(i);
            getOrCreateJoystick(device);
        }
    }

    // called every 10 seconds on the UI thread while resumed
    protected void heartbeat() {
        // Runs on the UI thread every 10 seconds while resumed, so buffered log output is written
        // out at least that often.
        BSLog.flush();
    }

    /**
     * Runs once a second on the UI thread while resumed. Subclasses can override it for periodic
     * input work.
     */
    protected void pollInput() {
        // no op
    }

    /**
     * Input state for one classified device. It records which keys are held and the last value
     * sent for each joystick axis, so that only transitions reach the engine.
     */
    class JoystickState {
        /**
         * Key codes currently held. For non-keyboard devices this suppresses a second down event
         * until the matching up arrives.
         */
        private HashSet<Integer> pressedKeys = new HashSet<>();
        private final int deviceId;
        private final boolean keyboard;
        /**
         * Axis ids of the device's joystick-class motion ranges, in the order the device lists
         * them. axisValues holds the last value sent for each, at the same index, starting at 0,
         * so the first non-zero reading is always sent.
         */
        private final int[] axes;
        private final float[] axisValues;

        /**
         * The first pass counts the joystick-class ranges to size the arrays, and the second pass
         * fills them.
         */
        public JoystickState(InputDevice device, boolean keyboard_) {
            deviceId = device.getId();
            device.getName();
            keyboard = keyboard_;
            List<InputDevice.MotionRange> ranges = device.getMotionRanges();
            int axisCount = 0;
            for (InputDevice.MotionRange range : ranges) {
                if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                    axisCount += 1;
                }
            }
            axes = new int[axisCount];
            axisValues = new float[axisCount];
            int i = 0;
            for (InputDevice.MotionRange range : ranges) {
                if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                    axes[i] = range.getAxis();
                    i += 1;
                }
            }
        }

        /**
         * An up event is sent even if the key was never recorded as down, such as a key already
         * held when the device was found.
         */
        void onKeyUp(KeyEvent event) {
            int keyCode = event.getKeyCode();
            if(pressedKeys.contains(keyCode)) pressedKeys.remove(keyCode);
            if (keyboard) {
                SDLActivity.joystickEvent(7, event.getDeviceId(), keyCode, 0.0f, null);
            } else {
                SDLActivity.joystickEvent(4, event.getDeviceId(), keyCode, 0.0f, null);
            }
        }

        public boolean isKeyboard() { return keyboard; }

        /**
         * Keyboards send type 7 on every call, including auto-repeats that handleKey passes
         * through. Other devices send type 4 only on the first down of a key.
         */
        void onKeyDown(KeyEvent event) {
            int keyCode = event.getKeyCode();
            if (keyboard) {
                if(!pressedKeys.contains(keyCode)) {
                    pressedKeys.add(keyCode);
                }

                // Only printable ASCII is passed along as typed text.
                int unicode = event.getUnicodeChar();
                unicode = unicode & KeyCharacterMap.COMBINING_ACCENT_MASK;  // mask off the dead key indicator from bit 31
                String typed = null;
                // Only codes 32 to 126 produce text. 'a' (97) is sent as "a", while Enter (10) or
                // a function key sends a null string.
                if (unicode >= 32 && unicode < 127) {
                    typed = Character.toString((char)unicode);
                }
                SDLActivity.joystickEvent(7, event.getDeviceId(), keyCode, 1.0f, typed);
            } else if(!pressedKeys.contains(keyCode)) {
                pressedKeys.add(keyCode);
                SDLActivity.joystickEvent(4, event.getDeviceId(), keyCode, 1.0f, null);
            }
        }

        /**
         * For each axis, walks the batched historical samples from oldest to newest and then the
         * current value. This lets fast stick movement within one event reach the engine as
         * separate steps.
         */
        void onMotion(MotionEvent event) {
            if (keyboard) {
                // motion is not reported for keyboards
                return;
            }
            int historySize = event.getHistorySize();
            for (int i = 0; i < axes.length; ++ i) {
                int axis = axes[i];
                for (int h = 0; h < (historySize + 1); ++ h) {
                    float newAxisValue;
                    if (h < historySize) {
                        newAxisValue = event.getHistoricalAxisValue(axis, h);
                    } else {
                        newAxisValue = event.getAxisValue(axis);
                    }
                    // An unchanged sample sends nothing, so a stick held still costs no events.
                    if(axisValues[i] != newAxisValue) {
                        // A value has changed for axis number "axis",
                        // index "i" in our axes[] array. Send an event.
                        if (axis == MotionEvent.AXIS_HAT_X || axis == MotionEvent.AXIS_HAT_Y) {
                            // If it looks like a joystick hat axis, send it as such
                            float x = (h < historySize
                                    ? event.getHistoricalAxisValue(MotionEvent.AXIS_HAT_X, h)
                                    : event.getAxisValue(MotionEvent.AXIS_HAT_X));
                            float y = (h < historySize
                                    ? event.getHistoricalAxisValue(MotionEvent.AXIS_HAT_Y, h)
                                    : event.getAxisValue(MotionEvent.AXIS_HAT_Y));
                            // Hat axes are sent as one type 3 event, with X cast to int as the
                            // input and Y as the value. Holding a d-pad left gives input -1 and
                            // value 0. A change to both hat axes in one sample sends this event
                            // twice.
                            SDLActivity.joystickEvent(3, event.getDeviceId(), (int)x, y, null);
                        }
                        else {
                            // Send regular axis event.
                            SDLActivity.joystickEvent(2,
                                    event.getDeviceId(), axis, newAxisValue, null);
                        }
                        // Recording the value sent means a later sample that equals it is treated
                        // as no change.
                        axisValues[i] = newAxisValue;
                    }
                }
            }
        }
    }

    /**
     * Classifies a device the first time it is seen, stores its state and announces it to the
     * engine. Later calls return the stored state. A null device, and any device that is neither
     * keyboard nor joystick, gives null, so events from it take the plain key path in handleKey.
     */
    private JoystickState getOrCreateJoystick(InputDevice device) {
        if(device == null) return null;
        JoystickState result = joysticks.get(device.getId());
        if (result == null) {
            int sources = device.getSources();
            boolean isVirtual = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && isVirtualDevice(device)) {
                isVirtual = true;
            }
            // Only non-virtual devices with an alphabetic keyboard type count as keyboards, so
            // on-screen keyboards do not.
            boolean isKeyboard = (((!isVirtual) //filter out all "virtual" devices
                    && (device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC)));

            // A device counts as a joystick if it reports all the bits of the gamepad, joystick or
            // d-pad source.
            boolean isJoy = (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                    || (sources & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD;
            // Devices that report as both keyboard and joystick are treated as joysticks,
            // except in kiosk builds.
            if(isKeyboard && isJoy) {
                isKeyboard = isKioskBuild();
            }
            if(isKeyboard) {
                // create object if we need it
                result = new JoystickState(device, true);
                // Keyboards are announced with event type 5, input 1 and the device name.
                joysticks.put(device.getId(), result);
                SDLActivity.joystickEvent(5, device.getId(), 1, 0.0f, device.getName());
            } else if(isJoy) {
                result = new JoystickState(device, false);
                joysticks.put(device.getId(), result);
                String name = device.getName();
                // Strip duplicate "My-Name My-Name" down to just "My-Name".
                String[] words = name.split(" ");
                StringBuilder sb = new StringBuilder();
                int firstWordToUse = 0;
                if(words.length > 1 && words[0].equals(words[1]))
                    firstWordToUse = 1;
                for(int i = firstWordToUse; i < words.length; ++i) {
                    sb.append(words[i]);
                    if(i < words.length - 1) sb.append(" ");
                }
                name = sb.toString();
                if(name.equals("Amazon")) name = "Amazon Remote";
                SDLActivity.joystickEvent(0, device.getId(), 1, 0.0f, name);
            } else {
                // Nothing is stored for such a device, so it is classified again on each of its
                // events.
                result = null;
            }
        }
        return result;
    }

    /**
     * Kept in its own annotated method so the newer API call is reached only behind the SDK check
     * in getOrCreateJoystick.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean isVirtualDevice(InputDevice device) {
        return device.isVirtual();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addJoystick(int deviceId) {
        // A device that has vanished by the time of the lookup gives null here, which
        // getOrCreateJoystick ignores.
        getOrCreateJoystick(inputManager.getInputDevice(deviceId));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onJoystickChanged() {
    }

    /**
     * Events with no device, such as injected ones, give null.
     */
    private JoystickState getJoystickForEvent(InputEvent event) {
        InputDevice device = event.getDevice();
        return getOrCreateJoystick(device);
    }

    // delivers the calls that SDLActivity queued before the native callbacks were set
    protected void flushPendingNativeCalls() {
        // Sets the flag, then delivers each queue in order and clears it. Queues are drained one
        // kind at a time, so calls of different kinds arrive grouped by kind rather than in the
        // order they were queued.
        SDLActivity.mSDLCallbacksSet = true;
        for (SDLActivity.PendingScreenMessage message : SDLActivity.pendingScreenMessages) {
            SDLActivity.nativeScreenMessage(message.text, message.red, message.green, message.blue);
        }
        SDLActivity.pendingScreenMessages.clear();
        for (String command : SDLActivity.pendingScriptCommands) {
            SDLActivity.nativeScriptCommand(command);
        }
        SDLActivity.pendingScriptCommands.clear();
        for (SDLActivity.PendingJoystickEvent joystickEvent : SDLActivity.pendingJoystickEvents) {
            SDLActivity.nativeJoystickEvent(joystickEvent.type, joystickEvent.deviceId, joystickEvent.input,
                    joystickEvent.value, joystickEvent.name);
        }
        SDLActivity.pendingJoystickEvents.clear();
        for (String command : SDLActivity.pendingMiscCommands) {
            SDLActivity.nativeMiscCommand(command);
        }
        SDLActivity.pendingMiscCommands.clear();
        for (SDLActivity.PendingMiscCommand2 command : SDLActivity.pendingMiscCommands2) {
            SDLActivity.nativeMiscCommand2(command.command, command.arg);
        }
        SDLActivity.pendingMiscCommands2.clear();
        for (SDLActivity.PendingMiscCommand3 command : SDLActivity.pendingMiscCommands3) {
            SDLActivity.nativeMiscCommand3(command.command, command.arg0, command.arg1);
        }
        SDLActivity.pendingMiscCommands3.clear();
        for (SDLActivity.PendingMiscCommandArray command : SDLActivity.pendingMiscCommandArrays) {
            SDLActivity.nativeMiscCommandArray(command.command, command.args);
        }
        SDLActivity.pendingMiscCommandArrays.clear();
        for (SDLActivity.PendingMiscCommandBuffer command : SDLActivity.pendingMiscCommandBuffers) {
            SDLActivity.nativeMiscCommandBuffer(command.command, command.arg, command.data);
        }
        SDLActivity.pendingMiscCommandBuffers.clear();
    }

    /**
     * Routes a no-argument command from the engine. Unknown names are logged and otherwise
     * ignored. Many targets are hooks with empty bodies here.
     */
    void handleMiscCommand(String command) {
        switch (command) {
            case "MUSIC_STOP":
                stopMusic();
                break;
            case "MUSIC_SHUTDOWN":
                shutdownMusic();
                break;
            case "BACK":
                getActivity().onBackPressed();
                break;
            case "SHOW_WIFI_SETTINGS":
                getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case "BLUETOOTH_ADVERTISE":
                bluetoothAdvertise();
                break;
            case "REQUEST_STORAGE_PERMISSION":
                // The result comes back to the activity's permission callback under request code
                // 1234.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1234);
                break;
            case "REFRESH_FILES":
                SDLActivity.screenMessage("Not currently implemented; reboot your device to do a full re-scan");
                break;
            case "PAUSE_RESUME_HACK":
                pauseResumeHack();
                break;
            case "SIGN_IN":
                signIn();
                break;
            case "SIGN_OUT":
                signOut();
                break;
            case "SHOW_ACHIEVEMENTS":
                showAchievements();
                break;
            case "SHOW_LEADERBOARDS":
                showLeaderboards();
                break;
            case "SHOW_GAME_SERVICE":
                showGameService();
                break;
            case "SHOW_INVITES_UI":
                showInvitesUI();
                break;
            case "INVITE_PLAYERS":
                invitePlayers();
                break;
            case "SUBMIT_ANALYTICS_COUNTS":
                submitAnalyticsCounts();
                break;
            case "DISCONNECT_FROM_HOST":
                disconnectFromHost();
                break;
            default:
                BSLog.log("miscAndroidCommand() got unrecognized command (cmd=" + command + ")", null);
        }
    }

    /**
     * Routes a one-argument command. Cases that parse arg0 as a number (volume, render target
     * scale, ad rotate mode, client id) throw NumberFormatException out of this method on text
     * that does not parse.
     */
    void handleMiscCommand2(String command, String arg0) {
        switch (command) {
            case "MUSIC_PLAY":
                playMusic(arg0);
                break;
            case "MUSIC_SET_VOLUME":
                setMusicVolume(Float.valueOf(arg0));
                break;
            case "SET_RES":
                setRes(arg0);
                break;
            case "SHOW_AD":
                showAd(arg0);
                break;
            case "SUBMIT_ACHIEVEMENT":
                submitAchievement(arg0);
                break;
            case "SHOW_LEADERBOARD":
                showLeaderboard(arg0);
                break;
            case "LOG":
                BSLog.log(arg0, null);
                break;
            case "PURCHASE":
                purchase(arg0);
                break;
            case "PARTY_INVITE_ACCEPT":
                partyInviteAccept(arg0);
                break;
            case "ANDROID_MISC_READ_VALS":
                // The raw string is saved before parsing, so even invalid JSON is stored. onCreate
                // then falls back to an empty object the same way on the next launch.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("BSPrefs", Context.MODE_PRIVATE).edit();
                editor.putString("mrv", arg0);
                editor.apply();
                try {
                    miscReadVals = new JSONObject(arg0);
                } catch(Exception e) {
                    BSLog.log("error decoding miscreadvals", e);
                    miscReadVals = new JSONObject();
                }
                // Called on both paths, so subclasses are notified even when the value fell back
                // to empty.
                miscReadValsChanged();
                break;
            case "SET_GVR_RENDER_TARGET_SCALE":
                setGVRRenderTargetScale(Float.valueOf(arg0));
                break;
            case "SET_AD_ROTATE_MODE":
                setAdRotateMode(Integer.valueOf(arg0));
                break;
            case "REFRESH_FILE":
                // Tell the media scanner about the new file so that it's
                // immediately available to the user.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The argument is used as a file path and wrapped in a file Uri for the media
                // scanner.
                scanIntent.setData(Uri.fromFile(new File(arg0)));
                getActivity().sendBroadcast(scanIntent);
                break;
            case "FATAL_ERROR_MESSAGE":
                fatalErrorMessage(arg0);
                break;
            case "SET_ANALYTICS_SCREEN":
                setAnalyticsScreen(arg0);
                break;
            case "DISCONNECT_CLIENT_GOOGLE_PLAY":
                disconnectClient("googlePlay", Integer.valueOf(arg0));
                break;
            default:
                BSLog.log("miscAndroidCommand2() got unrecognized command (cmd=" + command +
                        ")", null);
        }
    }

    /**
     * args[0] is read before the switch, so the array must have at least one element.
     */
    void handleMiscCommandArray(String[] args) {
        String cmd = args[0];
        switch(cmd) {
            case "MUSIC_PLAY_MULTIPLE": {
                // Every element after the command name becomes a playlist entry. If there are
                // none, playNextSong fails on the empty array and reports MUSIC_PLAY_FAILED.
                String[] newSongs = new String[args.length - 1];
                for(int i = 1; i < args.length; ++i) newSongs[i - 1] = args[i];
                startPlaylist(newSongs);
                break;
            }
            case "SHOW_APP_INVITE":
                // Commands with the wrong number of elements are dropped without logging.
                if(args.length == 4) {
                    showAppInviteUI(args[1], args[2], args[3]);
                }
                break;
            case "INCREMENT_ANALYTICS_COUNT_RAW2":
                if(args.length == 4) {
                    // Any non-zero integer in args[2] turns doValue on, so "0" gives false and "2"
                    // gives true.
                    incrementAnalyticsCountRaw2(args[1], Integer.parseInt(args[2])!=0, Integer.parseInt(args[3]));
                }
                break;
            default:
                BSLog.log("miscAndroidCommandArray() got unrecognized command (cmd="
                        + (args.length > 0 ? args[0] : "<empty>") + ")", null);
        }
    }

    /**
     * Routes a two-argument command. The analytics and score cases parse arg1 with
     * Integer.parseInt and throw on text that does not parse.
     */
    void handleMiscCommand3(String cmd, String arg0, String arg1) {
        switch (cmd) {
            case "GET_FRIEND_SCORES":
                getFriendScores(arg0, arg1);
                break;
            case "INCREMENT_ANALYTICS_COUNT":
                incrementAnalyticsCount(arg0, Integer.parseInt(arg1));
                break;
            case "INCREMENT_ANALYTICS_COUNT_RAW":
                incrementAnalyticsCountRaw(arg0, Integer.parseInt(arg1));
                break;
            case "PURCHASE_ACK":
                purchaseAck(arg0, arg1);
                break;
            case "SUBMIT_SCORE":
                submitScore(arg0, Integer.parseInt(arg1));
                break;
            default:
                BSLog.log("miscAndroidCommand3() got unrecognized command (cmd=" + cmd + ")", null);
        }
    }

    /**
     * Passes binary payloads to the peer-to-peer hooks, labelled with the service name
     * "googlePlay".
     */
    void handleDataCommand(String cmd, String arg, byte[] data) {
        switch (cmd) {
            case "DATA_TO_HOST_GOOGLE_PLAY":
                sendDataToHost("googlePlay", data);
                break;
            case "DATA_TO_CLIENT_GOOGLE_PLAY":
                // arg must parse as an integer client id.
                sendDataToClient("googlePlay", Integer.valueOf(arg), data);
                break;
            default:
                BSLog.log("miscAndroidCommand3() got unrecognized command (cmd=" + cmd + ")", null);
        }
    }

    /**
     * The flag must be set before playNextSong, which returns at once while it is false. The
     * playlist restarts at its first entry.
     */
    private void startPlaylist(String[] songs_) {
        musicShouldPlay = true;
        songs = songs_;
        songIndex = 0;
        playNextSong();
    }

    /**
     * If no player exists yet, one is created just to hold the volume. After shutdownMusic, that
     * player is discarded and the next player starts at its default volume.
     */
    private void setMusicVolume(float level) {
        try
        {
            getMusicPlayer().setVolume(level, level); // volume ranges from 0.0 to 1.0
        }
          catch(Exception e) {
              BSLog.log("exception in _musicSetVolume()", e);
              try { getMusicPlayer().reset(); } catch(Exception e2) {
                  Log.v("BS", "exc on mediaplayer reset fallback 2");
              }
        }
    }

    /**
     * Treated as a one-entry playlist, so onCompletion prepares the same file again and it loops.
     */
    private void playMusic(String path) {
        musicShouldPlay = true;
        songs = new String[]{path};
        songIndex = 0;
        playNextSong();
      }

    /**
     * Ids that were never classified are ignored. Otherwise the device is reported with type 6 for
     * a keyboard or type 1 for anything else.
     */
    private void removeJoystick(int deviceId) {
        JoystickState joy = joysticks.get(deviceId);
        if(joy != null) {
            joysticks.delete(deviceId);
            if(joy.isKeyboard()) {
                SDLActivity.joystickEvent(6, deviceId, 0, 0f, null);
            } else {
                SDLActivity.joystickEvent(1, deviceId, 0, 0f, null);
            }
        }
    }

    public BSContext(Activity activity_) {
        activity = activity_;
    }

    /**
     * A null activity is only logged, so callers get null and fail at their own use of it.
     */
    public Activity getActivity() {
        if(activity == null) {
            BSLog.log("Warning: getActivity() returning null");
        }
        return activity;
    }

    /**
     * Filled in by onCreate from the touchscreen system feature. It is false until then.
     */
    public boolean getHasTouchScreen() { return hasTouchScreen; }

    // override me to provide platform-specific fatal error behavior
    public void fatalErrorMessage(String message) {
        BSLog.log("fatalErrorMessage base implementation called; shouldn't happen");
    }

    /**
     * Returns true only in television UI mode. If the service cannot be obtained, it logs the
     * problem and returns false.
     */
    public boolean isOnTV() {
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        }
        Log.e("BS", "BSContext.isOnTV() unable to get UiModeManager");
        return false;
    }

    public boolean isDesktop() {
        Configuration config = activity.getResources().getConfiguration();

        try {
            // Samsung desktop mode
            Class<?> c = config.getClass();
            // For a static field, Field.getInt ignores its argument. Both fields must exist, or
            // the lookup throws and control falls through to the UI mode check.
            int SEM_DESKTOP_MODE_ENABLED = c.getField("SEM_DESKTOP_MODE_ENABLED").getInt(c);
            int semDesktopModeEnabled = c.getField("semDesktopModeEnabled").getInt(config);

            // Desktop mode counts as on when the instance field equals the public constant.
            if (SEM_DESKTOP_MODE_ENABLED == semDesktopModeEnabled) {
                return true;
            }
        } catch (NoSuchFieldException | IllegalAccessException |
                IllegalArgumentException ignored) {
        }

        // otherwise go by the UI mode
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_DESK;
        } else {
            Log.e("BS", "BSContext.isDesktop() unable to get UiModeManager");
            return false;
        }
    }

    /**
     * Returns false so the system handles volume, mute and search keys. Other keys are routed to a
     * classified device's state, or sent as plain native key events when no device state exists.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_MUTE ||
                keyCode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        JoystickState joy = getJoystickForEvent(event);
        // Key events from a classified device are always reported as handled, including repeats
        // that are dropped here and actions other than down and up.
        if (joy != null) {
            // keyboards get repeats passed along; joysticks don't
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && (event.getRepeatCount() == 0 || joy.isKeyboard())) {
                joy.onKeyDown(event);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                joy.onKeyUp(event);
            }
            return true;
        } else if(event.getAction() == KeyEvent.ACTION_DOWN) {
            SDLActivity.nativeKeyDownEvent(keyCode);
            return true;
        } else if(event.getAction() == KeyEvent.ACTION_UP) {
            SDLActivity.nativeKeyUpEvent(keyCode);
            return true;
        }
        // Reached only for actions other than down or up on a key with no device state, such as
        // ACTION_MULTIPLE.
        return false;
    }

    /**
     * Joystick-class motion goes to the device's state. Pointer scroll and hover events are turned
     * into engine commands and touch events. Gear VR controller motion is also checked for heavy
     * touchpad use. Only the joystick branch and the scroll case report the event as handled.
     */
    public boolean handleGenericMotion(View v, MotionEvent event) {
        boolean handled = false;

        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            JoystickState state = getJoystickForEvent(event);
            if (state != null) {
                state.onMotion(event);
                handled = true;
            }
        } else if(event.getDevice() != null) {
            // This branch runs only for events with a device, so the getName call further down
            // always has a device.
            if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_SCROLL:
                        // Scroll amounts are sent as decimal strings, one command per axis that
                        // moved.
                        if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) != 0) {
                            SDLActivity.miscCommand2("VSCROLL", "" + event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                        }
                        if (event.getAxisValue(MotionEvent.AXIS_HSCROLL) != 0) {
                            SDLActivity.miscCommand2("HSCROLL", "" + event.getAxisValue(MotionEvent.AXIS_HSCROLL));
                        }
                        return true;
                    case MotionEvent.ACTION_HOVER_MOVE:
                        int width = v.getWidth();
                        int height = v.getHeight();
                        int deviceId = event.getDeviceId();
                        int actionIndex = event.getActionIndex();
                        int pointerFingerId = event.getPointerId(actionIndex);
                        // Coordinates are normalised to the view size: x = 540 in a
                        // 1080-pixel-wide view gives 0.5.
                        float x = event.getX(actionIndex) / width;
                        float y = event.getY(actionIndex) / height;
                        SDLActivity.nativeTouchEvent(deviceId, pointerFingerId, action, x, y, 0.0f);
                        // Hover moves are forwarded, but the method still returns false for them.
                        break;
                }
            }
            if(event.getDevice().getName().contains("Gear VR")) {  // for "Gear VR Controller"
                // Warn the user when a steady stream of large touchpad motion arrives.
                long now = SystemClock.uptimeMillis();
                // X and Y axis deltas add up only while events arrive less than 1000 ms apart.
                // With a start value of -9999, the first warning can fire as soon as 250 units
                // accumulate.
                if(now - lastGearMotionTime > 1000) { // a gap of more than 1 second starts over
                    // The event that ends a gap only sets the new baseline and adds no motion.
                    accumulatedMotion = 0;
                } else {
                    float dx = Math.abs(event.getAxisValue(MotionEvent.AXIS_X) - lastAxisX);
                    float dy = Math.abs(event.getAxisValue(MotionEvent.AXIS_Y) - lastAxisY);
                    // Events 100 ms apart that each move 60 units in X plus Y pass 250 on the
                    // fifth event. The total is then cleared whether or not a warning is sent.
                    accumulatedMotion += dx + dy;
                    if(accumulatedMotion > 250) {
                        accumulatedMotion = 0.0f;
                        if((now - lastGearWarningTime) > 5000) { // throttle this to once every 5 sec
                            lastGearWarningTime = now;
                            SDLActivity.miscCommand("GEAR_VR_CONTROLLER_WARNING");
                        }
                    }
                }
                // Updated on every Gear VR event so that each delta is measured from the previous
                // event.
                lastGearMotionTime = now;
                lastAxisX = event.getAxisValue(MotionEvent.AXIS_X);
                lastAxisY = event.getAxisValue(MotionEvent.AXIS_Y);
            }
        }
        return handled;
    }
    public boolean isDaydream() { return false; } // meant to be overridden

    public boolean isKioskBuild() { return false; } // meant to be overridden

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion moves to the next song only while music is still wanted. After stop or
        // shutdown it does nothing.
        if (musicShouldPlay) {
            playNextSong();
        }
    }

    /**
     * Must run before onResume, because onResume and the input handlers use the joystick table
     * created here. It also sends the engine a launch token built from the time and the app's
     * signing certificates.
     */
    public void onCreate(Bundle savedInstanceState) {
        Activity act = getActivity();
        boolean isRooted = false;
        SharedPreferences prefs = act.getSharedPreferences("BSPrefs", Context.MODE_PRIVATE);

        if(prefs != null) {
            // A missing key gives "{}", which parses to an empty object.
            String str = prefs.getString("mrv", "{}");
            try {
                miscReadVals = new JSONObject(str);
            } catch (Exception e) {
                BSLog.log("error decoding misc-read-vals", e);
                miscReadVals = new JSONObject();
            }
        } else {
            BSLog.log("NULL PREFS!", null);
        }

        hasTouchScreen = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        // The device listener needs API 16. On older systems inputManager stays null, and onResume
        // then skips the joystick refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            initInputDeviceListener();
        } else {
            inputManager = null;
        }
        // The table is static, so a recreated activity keeps devices classified by an earlier
        // instance, and they are not announced again.
        if (joysticks == null) {
            joysticks = new SparseArray<>();
        }
        if (inputManager != null) {
            addExistingInputDevices();
        }

        // root check
        try {
            // Any failure in the check leaves isRooted false.
            isRooted = new RootBeer(getActivity()).isRooted();
        } catch(Exception e) {
            BSLog.log("error in rcheck", e);
        }
        // The token is built after the check and sent as "time=" followed by the seconds value and
        // six hash digits.
        String t = makeTimeToken();
        SDLActivity.miscCommand2("SET_LAUNCH_VLS", "time=" + t);
        if(isRooted) {
            SDLActivity.miscCommand2("SET_LAUNCH_VLS", "time=" + t);
        }
    }

    /**
     * heartbeatTimer and pollTimer are created only in onResume, so each onPause must follow an
     * onResume.
     */
    @SuppressWarnings("deprecation")
    public void onPause() {
        resumed = false;
        // The player is paused only when it is prepared. If pausing fails, it is reset, which also
        // stops playback until the next play request.
        if(musicShouldPlay && musicPrepared) {
            try {
                getMusicPlayer().pause();
            } catch (Exception e) {
                BSLog.log("exception pausing music in onSafePause()", e);
                try {
                    getMusicPlayer().reset();
                } catch(Exception e2) {
                }
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            unregisterInputDeviceListener();
        }
        // cancel stops future ticks, and purge removes the cancelled tasks from the timer's queue.
        // Callbacks already posted to the UI thread are skipped by the resumed check.
        heartbeatTimer.cancel();
        heartbeatTimer.purge();
        pollTimer.cancel();
        pollTimer.purge();
    }

    /**
     * Marks the player as prepared even when music is no longer wanted, so onPause and onResume
     * know the player state. Playback starts only if the flag is still on.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onPrepared(MediaPlayer mp) {
        musicPrepared = true;
        try {
            if (musicShouldPlay) {
                mp.start();
            } else {
                BSLog.log("got onPrepared() with _musicPlayerShouldPlay false", null);
            }
        } catch(Exception e) {
            BSLog.log("exception in onPrepared for music playback", e);
            try { mp.reset(); } catch(Exception e2) { Log.v("BS", "exc in mediaplayer reset fallback 1"); }
        }
    }

    /**
     * Restarts music that onPause paused, refreshes the device table and starts the two repeating
     * timers. Each onResume creates new Timer objects, which the next onPause cancels.
     */
    @SuppressWarnings("deprecation")
    public void onResume() {
        resumed = true;
        if(musicShouldPlay && musicPrepared) {
            try {
                getMusicPlayer().start();
            } catch (Exception e) {
                BSLog.log("exception restarting music in onSafeResume()", e);
                try {
                    getMusicPlayer().reset();
                } catch(Exception e2) {
                }
            }
        }
        // inputManager is non-null only when onCreate built it on API 16 or newer.
        if(inputManager != null) {
            refreshJoysticks();
        }

        // First run at 0 ms, then every 10,000 ms. TimerTask runs on a background thread, so the
        // work is posted to the UI thread.
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() { if(resumed) { heartbeat(); } }
                });
            }
            }, 0, 10000);
        // Same pattern as the heartbeat, but repeating every 1000 ms and calling pollInput.
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() { if(resumed) { pollInput(); } }
                });
            }
        }, 0, 1000);
    }

      // subclasses may override these to provide platform-specific behavior
      public void onStart() {
      }

      public void onStop() {
      }

      public void onStartRaw() {
      }

      public void onStopRaw() {
      }

      public void onDestroy() {
      }

      // meant to be overridden
      public void purchaseAck(String itemName, String devPayload) {}
      public void invitePlayers() {}
      public void getFriendScores(String leaderboardID, String callbackName) {}
      public void incrementAnalyticsCount(String keyStr, int num) {}
      public void incrementAnalyticsCountRaw(String keyStr, int num) {}
      public void incrementAnalyticsCountRaw2(String keyStr, boolean doValue, int num) {}
      public void submitAnalyticsCounts() {}
      public void partyInviteAccept(String inviteID) {}
      /**
       * Logs a warning because this base body should never run. The PAUSE_RESUME_HACK command
       * reaches it only when a subclass has not overridden it.
       */
      public void pauseResumeHack() {
          BSLog.log("pauseResumeHack base implementation called; shouldn't happen");
      }
      /**
       * Private and empty, so the BLUETOOTH_ADVERTISE command has no effect in this class.
       */
      private void bluetoothAdvertise() {}
      public void sendDataToClient(String service, int dest_client_id, byte[] data) {}
      public void sendDataToHost(String service, byte[] data) {}
      public void disconnectClient(String service, int dest_client_id) {}
      public void disconnectFromHost() {}
      public void setGVRRenderTargetScale(float scale) {}
      public void setAdRotateMode(int adRotateMode) {}
      public void setAnalyticsScreen(String name) {}
      public void miscReadValsChanged() {}


    /** Tells the engine how the ad for the pending purpose ended; a repeated call is ignored. */
    public void onAdFinished(boolean completed) {
        if (pendingAdPurpose != null) {
            SDLActivity.miscCommand3("AD_VIEW_COMPLETE", pendingAdPurpose, completed ? "1" : "0");
            pendingAdPurpose = null;
        }
    }

    /**
     * Static and empty.
     */
    public static void flipBuffers() {
    }

    /**
     * Returning false reports that the intent was not handled. Subclasses that handle intents
     * return true.
     */
    public boolean handleNewIntent(Intent i) {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) { }

    public void setRes(String resPath) {
    }

    /**
     * Returning false reports that the back press was not consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    // misc commands specific to each platform to override
    public void showAchievements() {}
    public void showLeaderboards() {}
    public void showGameService() {}
    public void showInvitesUI() {}
    public void showAppInviteUI(String title, String message, String deepLink) {}
    public void signIn() {}
    public void signOut() {}

    // analytics, leaderboards, achievements, shopping, specific to each platform
    public void purchase(String sku) {}

    public void submitAchievement(String achievementID) {}
    public void showAd(String name) {}
    public void submitScore(String leaderboardID, int score) {}
    public void showLeaderboard(String leaderboardID) {}
}
