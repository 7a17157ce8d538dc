/*
 * A queued Runnable that carries one boolean and a code choosing what to do with it. Most codes
 * forward the boolean to a native bridge setter. Code 1 uses the host, and only the host
 * constructor produces code 1.
 */
package unnamed;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import net.brararel.bombsquad.MainActivity;

/**
 * Codes 0, 2, 3, 4 and 5 are queued boolean sends. The host form takes the free code 1 and turns
 * the thermal frame-rate cap on or off.
 */
public final class BooleanCodeTask implements Runnable {
    public final byte code;
    public final boolean value;
    public final BallisticaHost host;

    public BooleanCodeTask(byte code, boolean value) {
        this.code = code;
        this.value = value;
        // The code form has no host, so only code 1 reads this field.
        this.host = null;
    }

    public BooleanCodeTask(BallisticaHost host, boolean value) {
        // Code 1 is fixed here, which ties the thermal path to a supplied host.
        this.code = 1;
        this.value = value;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                BallisticaJniBridge.sendSetRunning(value);
                break;
            case 1: {
                MainActivity activity = ((BallisticaContext) host).mainActivity;
                // The flag is stored before the frame rate is re-applied, so the surface update
                // uses the new cap setting.
                activity.thermalFrameRateCapEnabled = value;
                activity.applyPreferredFrameRateOnSurface();
                break;
            }
            case 2:
                BallisticaJniBridge.sendSetActive(value);
                break;
            case 3:
                BallisticaJniBridge.sendDeviceHapticsSupported(value);
                break;
            case 4:
                BallisticaJniBridge.sendNetAvailChanged(value);
                break;
            case 5:
                BallisticaJniBridge.sendHaveIncentivizedAd(value);
                // Any code not listed falls through and does nothing.
                break;
        }
    }
}
