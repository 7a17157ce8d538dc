/*
 * Builds Robolectric input devices and the MotionEvents and KeyEvents tied to them, so tests can
 * give both main screens events whose getDevice() returns a known device. at and axes build
 * pointer coordinates, motion wraps them into an event, and from attaches a device to any event.
 */
package net.brararel.bombsquad;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import static org.robolectric.Shadows.shadowOf;

/** Input devices and events as Android delivers them, for the input tests of both main screens. */
public final class InputEvents {
    /**
     * Id 11 matches the device id carried by the pad key events below; the joystick source has an
     * X axis and a hat on both axes, each ranging from -1 to 1.
     */
    public static final InputDevice PAD = new InputDevice.Builder().setId(11).setName("Foo Foo Pad")
            .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
            .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
            .addMotionRange(MotionEvent.AXIS_HAT_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
            .addMotionRange(MotionEvent.AXIS_HAT_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
            .build();
    /**
     * Id 12 matches the device id carried by the keyboard key events below, and the keyboard type
     * is alphabetic.
     */
    public static final InputDevice KEYBOARD = new InputDevice.Builder().setId(12).setName("Keys")
            .setSources(InputDevice.SOURCE_KEYBOARD).setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC)
            .build();

    private InputEvents() {}

    /** Each array is a pointer's x, y and pressure. */
    public static MotionEvent.PointerCoords[] at(float[]... values) {
        var coords = new MotionEvent.PointerCoords[values.length];
        for (int i = 0; i < values.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            // Each inner array needs at least three values; any extra values are ignored.
            coords[i].x = values[i][0];
            coords[i].y = values[i][1];
            coords[i].pressure = values[i][2];
        }
        return coords;
    }

    /** One pointer, given as pairs of an axis and its value. */
    public static MotionEvent.PointerCoords[] axes(float... axisValues) {
        var coords = new MotionEvent.PointerCoords();
        for (int i = 0; i < axisValues.length; i += 2) {
            // Values come in axis-and-value pairs, so axes(MotionEvent.AXIS_HAT_X, 1) sets the
            // hat's X to 1; an odd count fails on the last axis, which has no value.
            coords.setAxisValue((int) axisValues[i], axisValues[i + 1]);
        }
        return new MotionEvent.PointerCoords[] {coords};
    }

    /** Pointer i has id 5 * i. */
    public static MotionEvent motion(int action, int source, int deviceId, MotionEvent.PointerCoords[] coords) {
        var props = new MotionEvent.PointerProperties[coords.length];
        for (int i = 0; i < coords.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids step by 5, giving 0, 5 and 10 for three pointers, so every pointer after the
            // first has an id that differs from its index.
            props[i].id = 5 * i;
        }
        // Down time and event time are 0, the x and y precision are 1, and the device id and
        // source come from the arguments.
        return MotionEvent.obtain(0, 0, action, coords.length, props, coords, 0, 0, 1, 1, deviceId, 0, source, 0);
    }

    /** The pad's button A pressed, repeated and released, then the keyboard's A pressed and repeated. */
    public static KeyEvent[] heldKeys() {
        KeyEvent button = from(PAD, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0,
                11, 0, 0, InputDevice.SOURCE_GAMEPAD));
        KeyEvent key = from(KEYBOARD, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 12, 0, 0,
                InputDevice.SOURCE_KEYBOARD));
        // The repeat and up events are copies of the down event, so each one needs its device
        // attached again.
        return new KeyEvent[] {button, from(PAD, KeyEvent.changeTimeRepeat(button, 0, 1)),
                from(PAD, KeyEvent.changeAction(button, KeyEvent.ACTION_UP)), key,
                from(KEYBOARD, KeyEvent.changeTimeRepeat(key, 0, 1))};
    }

    public static <T extends InputEvent> T from(InputDevice device, T event) {
        // Sets the device on the event's shadow so that event.getDevice() returns it.
        shadowOf(event).setDevice(device);
        return event;
    }
}
