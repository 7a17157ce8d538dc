/*
 * Drives MainActivity under Robolectric with touch, key, device, joystick, scroll and gyro input
 * as Android delivers it, and checks the engine calls that Harness records. Each test starts the
 * activity in start() and marks the engine log, so only later calls count. engine() then filters
 * that log by call name. Tests that use devices call addDevices first: it gives the shadow
 * InputManager PAD and KEYBOARD and announces ids 11 and 12, so the events that follow are tied to
 * devices the context already knows.
 */
package net.brararel.bombsquad;

import android.hardware.Sensor;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static net.brararel.bombsquad.InputEvents.*;
import static org.robolectric.Shadows.shadowOf;

/** Touch, keys, back, input devices, scrolling and the gyro, each as Android delivers it. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
    /**
     * Kept for the lifecycle steps (pause, stop, start, resume) that some tests drive between
     * events.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Harness.start(null);
        activity = controller.get();
        Harness.markEngine();
    }

    /** The engine's lines whose call name matches the pattern. */
    private static List<String> engine(String pattern) {
        // matches() must cover the whole line, so the pattern has to fall inside the call name
        // before its parenthesis: Touch keeps nativeTouchEvent, and Key|Back keeps key calls and
        // nativeSendBackPressImpl but not device events.
        return Harness.engine().stream().filter(l -> l.matches("engine: \\w*(" + pattern + ")\\w*\\(.*")).toList();
    }

    private void addDevices() {
        InputManager inputManager = activity.ballisticaContext.inputManager;
        // The shadow manager must know each device before the context is told, because the context
        // gets only the id yet the announcements carry the device's name.
        shadowOf(inputManager).addInputDevice(PAD);
        shadowOf(inputManager).addInputDevice(KEYBOARD);
        activity.ballisticaContext.onInputDeviceAdded(11);
        activity.ballisticaContext.onInputDeviceAdded(12);
    }

    @Test
    public void touchDownAndUpReachTheEngineAsFractionsOfTheView() {
        // The GL view is 320x470; y is sent bottom-up.
        activity.glView.dispatchTouchEvent(
                motion(MotionEvent.ACTION_DOWN, InputDevice.SOURCE_TOUCHSCREEN, 7, at(new float[] {32, 47, 1})));
        activity.glView.dispatchTouchEvent(
                motion(MotionEvent.ACTION_UP, InputDevice.SOURCE_TOUCHSCREEN, 7, at(new float[] {160, 235, 0.5f})));
        // Traced: the down gives 32/320 = 0.1 and 1 - 47/470 = 0.9; the up gives 160/320 = 0.5 and
        // 1 - 235/470 = 0.5; the third value of each point passes through unchanged.
        assertEquals(List.of(
                "engine: nativeTouchEvent(7, 0, 0, 0.1, 0.9, 1, false)",
                "engine: nativeTouchEvent(7, 0, 1, 0.5, 0.5, 0.5, false)"), engine("Touch"));
    }

    @Test
    public void moveSendsHistoryFirstOtherPointersOnlyThemselvesAndCancelAllFromAMouse() {
        var first = at(new float[] {32, 47, 1}, new float[] {160, 235, 0.5f});
        var second = at(new float[] {64, 94, 1}, new float[] {320, 470, 0.25f});
        // first becomes the history sample and second, added by addBatch, the current one; both
        // carry two pointers.
        MotionEvent move = motion(MotionEvent.ACTION_MOVE, InputDevice.SOURCE_TOUCHSCREEN, 7, first);
        move.addBatch(0, second, 0);
        activity.glView.dispatchTouchEvent(move);
        // The pointer index is packed above ACTION_POINTER_INDEX_SHIFT, so this lifts only the
        // pointer at index 1.
        activity.glView.dispatchTouchEvent(motion(MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), InputDevice.SOURCE_TOUCHSCREEN, 7, second));
        activity.glView.dispatchTouchEvent(motion(MotionEvent.ACTION_CANCEL, InputDevice.SOURCE_MOUSE, 7, first));
        // Expected order: every pointer of the history sample, then every pointer of the current
        // sample, all as moves (2). The pointer-up sends only index 1 with action 6. The mouse
        // cancel sends both pointers with action 3 and the last flag true. Worked: 64/320 = 0.2, 1
        // - 94/470 = 0.8, 320/320 = 1 and 1 - 470/470 = 0.
        assertEquals(List.of(
                "engine: nativeTouchEvent(7, 0, 2, 0.1, 0.9, 1, false)",
                "engine: nativeTouchEvent(7, 5, 2, 0.5, 0.5, 0.5, false)",
                "engine: nativeTouchEvent(7, 0, 2, 0.2, 0.8, 1, false)",
                "engine: nativeTouchEvent(7, 5, 2, 1, 0, 0.25, false)",
                "engine: nativeTouchEvent(7, 5, 6, 1, 0, 0.25, false)",
                "engine: nativeTouchEvent(7, 0, 3, 0.1, 0.9, 1, true)",
                "engine: nativeTouchEvent(7, 5, 3, 0.5, 0.5, 0.5, true)"), engine("Touch"));
    }

    @Test
    public void keysGoToTheEngineAndBackGoesThroughTheBackDispatcher() {
        // KEYCODE_A (29) goes out as a down and an up; KEYCODE_BACK yields one back press and no
        // key calls.
        for (int code : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_BACK}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        assertEquals(List.of(
                "engine: nativeSendKeyDownEventImpl(29)",
                "engine: nativeSendKeyUpEventImpl(29)",
                "engine: nativeSendBackPressImpl()"), engine("Key|Back"));
    }

    @Test
    public void controllersAndKeyboardsConnectAndDisconnect() {
        addDevices();
        // A device already announced is not announced again.
        activity.ballisticaContext.onInputDeviceAdded(11);
        shadowOf(activity.ballisticaContext.inputManager).removeInputDevice(11);
        activity.ballisticaContext.onInputDeviceRemoved(11);
        controller.pause().stop();
        // A keyboard unplugged while stopped is dropped on the next start.
        shadowOf(activity.ballisticaContext.inputManager).removeInputDevice(12);
        controller.start().resume();
        // Only four lines: the repeated add of 11 sends nothing, 11's removal is sent once, and
        // 12's removal comes with the restart. Removals carry an empty name.
        assertEquals(List.of(
                "engine: nativeSendInputDeviceEventImpl(0, 11, 1, 0, \"Foo Pad\")",
                "engine: nativeSendInputDeviceEventImpl(5, 12, 1, 0, \"Keys\")",
                "engine: nativeSendInputDeviceEventImpl(1, 11, 0, 0, \"\")",
                "engine: nativeSendInputDeviceEventImpl(6, 12, 0, 0, \"\")"), engine("InputDevice"));
    }

    @Test
    public void buttonsKeysSticksAndScrollingReachTheEngine() {
        addDevices();
        // Marked again so the connection lines from addDevices are left out.
        Harness.markEngine();
        // A held button is sent once; a held keyboard key repeats.
        for (KeyEvent event : heldKeys()) {
            activity.dispatchKeyEvent(event);
        }
        // from(PAD, ...) ties the event to device 11; AXIS_X at 0.5 arrives as axis 0 with value
        // 0.5.
        activity.dispatchGenericMotionEvent(from(PAD, motion(MotionEvent.ACTION_MOVE, InputDevice.SOURCE_JOYSTICK,
                11, axes(MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_HAT_X, 1, MotionEvent.AXIS_HAT_Y, -1))));
        // A mouse scroll needs no registered device: its vertical and horizontal values go
        // unchanged to separate calls.
        activity.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_SCROLL, InputDevice.SOURCE_MOUSE, 3,
                axes(MotionEvent.AXIS_VSCROLL, -1, MotionEvent.AXIS_HSCROLL, 2)));
        // Button 96 goes down and up once; key 29 carries its character and appears once per
        // repeat.
        assertEquals(List.of(
                "engine: nativeSendInputDeviceEventImpl(4, 11, 96, 1, null)",
                "engine: nativeSendInputDeviceEventImpl(4, 11, 96, 0, null)",
                "engine: nativeSendInputDeviceEventImpl(7, 12, 29, 1, \"a\")",
                "engine: nativeSendInputDeviceEventImpl(7, 12, 29, 1, \"a\")",
                "engine: nativeSendInputDeviceEventImpl(2, 11, 0, 0.5, null)",
                "engine: nativeSendInputDeviceEventImpl(3, 11, 1, -1, null)",
                "engine: nativeSendInputDeviceEventImpl(3, 11, 1, -1, null)",
                "engine: nativeSendVScrollImpl(-1)",
                "engine: nativeSendHScrollImpl(2)"), engine("InputDevice|Scroll"));
    }

    @Test
    public void gyroReadingsAreRemappedByDisplayRotation() {
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyro is added after the activity has started, and the pause and resume that follow
        // happen before any reading is sent.
        shadowOf(activity.sensorManager).addSensor(gyro);
        controller.pause().resume();
        Harness.markEngine();
        // Rotations 0 to 3 are ROTATION_0 to ROTATION_270, each given the reading (1, 2, 3).
        // Traced: 0 gives (-1, -2), 90 gives (2, -1) and 270 gives (-2, 1). The third component is
        // sent as 0 in every case.
        for (int rotation = 0; rotation < 4; rotation++) {
            shadowOf(activity.defaultDisplay).setRotation(rotation);
            shadowOf(activity.sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(gyro).setValues(new float[] {1, 2, 3})
                            .setTimestamp(1).build());
        }
        // ROTATION_180 sends nothing.
        assertEquals(List.of(
                "engine: nativeSendGyroEventImpl(-1, -2, 0)",
                "engine: nativeSendGyroEventImpl(2, -1, 0)",
                "engine: nativeSendGyroEventImpl(-2, 1, 0)"), engine("Gyro"));
    }
}
