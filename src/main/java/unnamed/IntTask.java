/*
 * Runs one of two int requests. One plays a haptic effect off-thread through the host's vibrator;
 * the other posts a main-thread call back to native code.
 */
package unnamed;

import android.os.VibrationEffect;
import android.os.Vibrator;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Code 0 plays a haptic effect, code 1 hands a main-thread call back to native code. */
public final class IntTask implements Runnable {
    /**
     * In the haptic case the host is cast to BallisticaContext, so that case requires a host of
     * that class.
     */
    public final BallisticaHost host;
    public final int value;
    public final byte code;

    public IntTask(BallisticaHost host, int value, byte code) {
        this.host = host;
        this.value = value;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0: {
                BallisticaContext ctx = (BallisticaContext) host;
                Vibrator vibrator = ctx.vibrator;
                // No vibrator (haptics reported unsupported), or the last effect is still being
                // handed over: the request is dropped.
                if (vibrator == null || !ctx.hapticBusy.compareAndSet(false, true)) {
                    return;
                }
                int effect = value;
                // Once compareAndSet has claimed the flag, at most one effect is queued on the
                // executor at a time. The finally block releases the flag even when vibrate
                // throws, so later requests still get through.
                ctx.executor.execute(() -> {
                    try {
                        // The code is a predefined effect id; vibrators exist only from API 29.
                        vibrator.vibrate(VibrationEffect.createPredefined(effect));
                    } catch (Exception e) {
                        AdsUtils.logErrorWithStack("Error in device haptic " + effect, e);
                    } finally {
                        ctx.hapticBusy.set(false);
                    }
                });
                break;
            }
            case 1:
                BallisticaJniBridge.postMainThreadCall(value);
                break;
        }
    }
}
