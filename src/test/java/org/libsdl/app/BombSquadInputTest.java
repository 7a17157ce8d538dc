/*
 * Sends key, touch, pointer, controller, scroll and touchpad events to the BombSquad activity as
 * Android delivers them, and checks the engine calls that result. Each test first clears
 * BSContext's static controller list, then starts the activity through Harness and marks the
 * engine log. engine() keeps lines that contain a pattern. The context's InputDeviceListener is
 * read by reflection, so addDevices can put a device in the shadow InputManager and announce it as
 * the platform would.
 */
package org.libsdl.app;

import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.brararel.bombsquad.BombSquad;
import net.brararel.bombsquad.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static net.brararel.bombsquad.InputEvents.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Keys, touch, game controllers and pointers on BombSquad, each as Android delivers it. */
@RunWith(RobolectricTestRunner.class)
public class BombSquadInputTest {
    /**
     * Ids 13 and 14 differ from PAD's 11 and KEYBOARD's 12, so each event maps to a single device.
     */
    private static final InputDevice MOUSE = new InputDevice.Builder().setId(13).setName("Mouse")
            .setSources(InputDevice.SOURCE_MOUSE).build();
    /**
     * A touchpad source with this name; its motion drives the warning in the last test.
     */
    private static final InputDevice GEAR = new InputDevice.Builder().setId(14).setName("Gear VR Controller")
            .setSources(InputDevice.SOURCE_TOUCHPAD).build();

    private ActivityController<BombSquad> controller;
    private BombSquad activity;

    @Before
    public void start() throws Exception {
        // The controllers that a context knows of outlive it, as on a device: start with none.
        Field joysticks = BSContext.class.getDeclaredField("joysticks");
        // A static field, hence the null target when it is set.
        joysticks.setAccessible(true);
        joysticks.set(null, null);
        controller = Harness.startBombSquad(null);
        activity = controller.get();
        Harness.markEngine();
    }

    @After
    public void leave() {
        // Closes the controller, taking this activity down before the next test starts its own.
        controller.close();
    }

    /** The engine's lines that contain a match of the pattern. */
    private static List<String> engine(String pattern) {
        // Matches anywhere in the line, so SCROLL also catches the misc-command arguments.
        return Harness.engine().stream().filter(l -> l.matches(".*(" + pattern + ").*")).toList();
    }

    private InputManager.InputDeviceListener deviceListener() throws Exception {
        Field field = BSContext.class.getDeclaredField("inputDeviceListener");
        field.setAccessible(true);
        // The listener belongs to the activity's context; calling it directly delivers the
        // callbacks the platform would.
        return (InputManager.InputDeviceListener) field.get(((SDLActivity) activity).context);
    }

    private InputManager inputManager() {
        return activity.getSystemService(InputManager.class);
    }

    private void addDevices(InputDevice... devices) throws Exception {
        for (InputDevice device : devices) {
            shadowOf(inputManager()).addInputDevice(device);
            deviceListener().onInputDeviceAdded(device.getId());
        }
    }

    @Test
    public void keysAndBackGoToTheEngineAndVolumeStaysWithTheSystem() {
        // KEYCODE_A (29) and KEYCODE_BACK (4) both reach the engine as downs and ups. VOLUME_UP
        // produces no engine line.
        for (int code : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        assertEquals(List.of(
                "engine: nativeKeyDownEvent(29)",
                "engine: nativeKeyUpEvent(29)",
                "engine: nativeKeyDownEvent(4)",
                "engine: nativeKeyUpEvent(4)"), engine("Key"));
    }

    @Test
    public void touchOnTheScreenGoesToTheEngineAsFractionsOfTheView() {
        // The content view's first child is the view that takes touches, and its laid-out size
        // sets the fractions below.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        float w = view.getWidth();
        float h = view.getHeight();
        var two = at(new float[] {w / 2, h / 2, 1}, new float[] {w, h, 0.5f});
        view.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN, InputDevice.SOURCE_TOUCHSCREEN, 7,
                at(new float[] {w / 10, h / 10, 1})));
        view.dispatchTouchEvent(motion(MotionEvent.ACTION_MOVE, InputDevice.SOURCE_TOUCHSCREEN, 7, two));
        view.dispatchTouchEvent(motion(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                InputDevice.SOURCE_TOUCHSCREEN, 7, two));
        // A mouse hover goes out as a touch under the mouse's id 13, with action 7 (HOVER_MOVE).
        activity.dispatchGenericMotionEvent(from(MOUSE, motion(MotionEvent.ACTION_HOVER_MOVE,
                InputDevice.SOURCE_MOUSE, 13, at(new float[] {w / 4, h / 4, 0}))));
        // Traced: w/10 and h/10 give 0.1 and 0.1, since y is not flipped here. The move sends both
        // pointers, (0.5, 0.5) and (1, 1). The pointer-up sends only index 1 with action 6. The
        // hover's third value, 0, passes through.
        assertEquals(List.of(
                "engine: nativeTouchEvent(7, 0, 0, 0.1, 0.1, 1)",
                "engine: nativeTouchEvent(7, 0, 2, 0.5, 0.5, 1)",
                "engine: nativeTouchEvent(7, 5, 2, 1, 1, 0.5)",
                "engine: nativeTouchEvent(7, 5, 6, 1, 1, 0.5)",
                "engine: nativeTouchEvent(13, 0, 7, 0.25, 0.25, 0)"), engine("Touch"));
    }

    @Test
    public void controllersAndKeyboardsConnectAndDisconnect() throws Exception {
        addDevices(PAD, KEYBOARD, MOUSE);
        // A device already known is not announced again, nor one that isn't a controller or keyboard.
        deviceListener().onInputDeviceAdded(11);
        shadowOf(inputManager()).removeInputDevice(11);
        deviceListener().onInputDeviceRemoved(11);
        // A second removal of the same id sends nothing.
        deviceListener().onInputDeviceRemoved(11);
        controller.pause();
        // A keyboard unplugged while paused is dropped on the next resume.
        shadowOf(inputManager()).removeInputDevice(12);
        controller.resume();
        // The mouse and the repeated add produce nothing. Removals carry a null name, and 12's
        // removal comes at resume.
        assertEquals(List.of(
                "engine: nativeJoystickEvent(0, 11, 1, 0, \"Foo Pad\")",
                "engine: nativeJoystickEvent(5, 12, 1, 0, \"Keys\")",
                "engine: nativeJoystickEvent(1, 11, 0, 0, null)",
                "engine: nativeJoystickEvent(6, 12, 0, 0, null)"), engine("Joystick"));
    }

    @Test
    public void buttonsKeysSticksAndScrollingReachTheEngine() throws Exception {
        addDevices(PAD, KEYBOARD);
        // Marked again so the connection lines from addDevices are left out.
        Harness.markEngine();
        // A held button is sent once; a held keyboard key repeats.
        for (KeyEvent event : heldKeys()) {
            activity.dispatchKeyEvent(event);
        }
        // Axis X at 0.5 goes out once under code 2, and the two hat axes under code 3.
        activity.dispatchGenericMotionEvent(from(PAD, motion(MotionEvent.ACTION_MOVE,
                InputDevice.SOURCE_JOYSTICK, 11, axes(MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_HAT_X, 1,
                MotionEvent.AXIS_HAT_Y, -1))));
        // Only changes are sent.
        activity.dispatchGenericMotionEvent(from(PAD, motion(MotionEvent.ACTION_MOVE,
                InputDevice.SOURCE_JOYSTICK, 11, axes(MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_HAT_X, 1,
                MotionEvent.AXIS_HAT_Y, -1))));
        // Scroll goes out as a misc command with the value as a Java float prints, so -1 becomes
        // "-1.0".
        activity.dispatchGenericMotionEvent(from(MOUSE, motion(MotionEvent.ACTION_SCROLL, InputDevice.SOURCE_MOUSE,
                13, axes(MotionEvent.AXIS_VSCROLL, -1, MotionEvent.AXIS_HSCROLL, 2))));
        assertEquals(List.of(
                "engine: nativeJoystickEvent(4, 11, 96, 1, null)",
                "engine: nativeJoystickEvent(4, 11, 96, 0, null)",
                "engine: nativeJoystickEvent(7, 12, 29, 1, \"a\")",
                "engine: nativeJoystickEvent(7, 12, 29, 1, \"a\")",
                "engine: nativeJoystickEvent(2, 11, 0, 0.5, null)",
                "engine: nativeJoystickEvent(3, 11, 1, -1, null)",
                "engine: nativeJoystickEvent(3, 11, 1, -1, null)",
                "engine: nativeMiscCommand2(\"VSCROLL\", \"-1.0\")",
                "engine: nativeMiscCommand2(\"HSCROLL\", \"2.0\")"), engine("Joystick|SCROLL"));
    }

    @Test
    public void steadyGearVrTouchpadMotionWarnsAtMostEveryFiveSeconds() {
        // The steps reach 200 units across and 100 down, the same distance every round.
        float[][] burst = {{0, 0}, {200, 0}, {0, 100}};
        for (int round = 0; round < 4; round++) {
            // The third round moves as far, but in steps more than a second apart.
            for (float[] p : burst) {
                activity.dispatchGenericMotionEvent(from(GEAR, motion(MotionEvent.ACTION_MOVE,
                        InputDevice.SOURCE_TOUCHPAD, 14, axes(MotionEvent.AXIS_X, p[0], MotionEvent.AXIS_Y, p[1]))));
                // Rounds 0, 1 and 3 wait 10 ms between steps; round 2 waits 1100 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(round == 2 ? 1100 : 10));
            }
            if (round == 1) {
                // Round 0 warns, and round 1 falls inside its 5 s window. This wait ends that
                // window, so round 2 stays silent only because of its slow steps, and round 3
                // warns again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
        }
        assertEquals(List.of(
                "engine: nativeMiscCommand(\"GEAR_VR_CONTROLLER_WARNING\")",
                "engine: nativeMiscCommand(\"GEAR_VR_CONTROLLER_WARNING\")"), engine("GEAR_VR"));
    }
}
