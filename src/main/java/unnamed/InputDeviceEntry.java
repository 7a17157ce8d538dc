/*
 * Turns one device's key and motion events into engine input-device events posted through the JNI
 * bridge. The constructor fixes, once, which joystick-class axes the device reports. onMotion then
 * walks those axes and, for each one, every historical sample and then the current one, posting
 * only values that differ from the last one sent. pressedKeys is shared by onKeyDown and onKeyUp:
 * for controllers it holds back auto-repeat until the matching key-up removes the code.
 */
package unnamed;

import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import java.util.HashSet;
import java.util.List;

/**
 * One hardware keyboard or game controller, keyed by its device id. Its key and axis events go to
 * the engine as input-device events: 7 for keyboard keys, 4 for controller buttons, 2 for axes and
 * 3 for the hat.
 */
public final class InputDeviceEntry {
    public final int deviceId;
    public final boolean isKeyboard;
    /**
     * Key codes currently held; for a controller, a code present here means its press was already
     * posted.
     */
    private final HashSet<Integer> pressedKeys = new HashSet<>();
    /**
     * Axis ids in the order of the device's joystick motion ranges. axisValues holds, at the same
     * index, the last value posted; it starts at 0, so an axis resting at 0 posts nothing.
     */
    private final int[] axes;
    private final float[] axisValues;

    public InputDeviceEntry(InputDevice device, boolean keyboard) {
        deviceId = device.getId();
        isKeyboard = keyboard;
        List<InputDevice.MotionRange> ranges = device.getMotionRanges();
        // Two passes over the ranges: the first counts joystick ranges so both arrays get exactly
        // that size, and the second fills axes. A device with no joystick ranges gets empty
        // arrays, and onMotion then posts nothing.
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

    /** Keyboards pass repeats along; controllers send a button once until it is released. */
    public void onKeyDown(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (isKeyboard) {
            pressedKeys.add(keyCode);
            // Only printable ASCII goes along as typed text; bit 31 marks a dead key.
            int unicode = event.getUnicodeChar() & KeyCharacterMap.COMBINING_ACCENT_MASK;
            // For example 'a' gives 97 and the text "a", while Enter (10) or any value of 127 and
            // up posts null text.
            String typed = (unicode >= 32 && unicode < 127) ? Character.toString((char) unicode) : null;
            BallisticaJniBridge.postInputDeviceEvent(7, deviceId, keyCode, 1.0f, typed);
        } else if (pressedKeys.add(keyCode)) {
            BallisticaJniBridge.postInputDeviceEvent(4, deviceId, keyCode, 1.0f, null);
        }
    }

    public void onKeyUp(KeyEvent event) {
        int keyCode = event.getKeyCode();
        pressedKeys.remove(keyCode);
        // The release is posted even when no press was recorded, with value 0 where presses use 1.
        BallisticaJniBridge.postInputDeviceEvent(isKeyboard ? 7 : 4, deviceId, keyCode, 0.0f, null);
    }

    /** Sends each joystick axis that changed, history first; keyboards have no motion. */
    public void onMotion(MotionEvent event) {
        if (isKeyboard) {
            return;
        }
        int historySize = event.getHistorySize();
        for (int i = 0; i < axes.length; ++i) {
            int axis = axes[i];
            // h runs up to historySize inclusive, and the last step reads the current value
            // instead of a historical one, so samples go out oldest first.
            for (int h = 0; h <= historySize; ++h) {
                float value = h < historySize
                        ? event.getHistoricalAxisValue(axis, h) : event.getAxisValue(axis);
                // Exact float comparison: only a changed value is posted, and it becomes the new
                // baseline at the end of the step.
                if (axisValues[i] == value) {
                    continue;
                }
                if (axis == MotionEvent.AXIS_HAT_X || axis == MotionEvent.AXIS_HAT_Y) {
                    // Either hat axis sends both values: x as the code, y as the value.
                    float x = h < historySize
                            ? event.getHistoricalAxisValue(MotionEvent.AXIS_HAT_X, h)
                            : event.getAxisValue(MotionEvent.AXIS_HAT_X);
                    float y = h < historySize
                            ? event.getHistoricalAxisValue(MotionEvent.AXIS_HAT_Y, h)
                            : event.getAxisValue(MotionEvent.AXIS_HAT_Y);
                    // x is cast to int to fit the code slot; for example a hat pressed left and
                    // down posts code -1 with value 1.0.
                    BallisticaJniBridge.postInputDeviceEvent(3, deviceId, (int) x, y, null);
                } else {
                    BallisticaJniBridge.postInputDeviceEvent(2, deviceId, axis, value, null);
                }
                axisValues[i] = value;
            }
        }
    }
}
