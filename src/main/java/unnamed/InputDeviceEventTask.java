/*
 * Holds the five arguments of one input-device event. When run, it passes them unchanged and in
 * the same order to BallisticaJniBridge.sendInputDeviceEvent, on whatever thread executes the
 * task.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Queued input-device event. */
public final class InputDeviceEventTask implements Runnable {
    public final int deviceType;
    public final int eventType;
    public final int code;
    public final float value;
    public final String deviceName;

    public InputDeviceEventTask(int deviceType, int eventType, int code, float value,
            String deviceName) {
        this.deviceType = deviceType;
        this.eventType = eventType;
        this.code = code;
        this.value = value;
        this.deviceName = deviceName;
    }

    @Override
    public final void run() {
        BallisticaJniBridge.sendInputDeviceEvent(deviceType, eventType, code, value, deviceName);
    }
}
