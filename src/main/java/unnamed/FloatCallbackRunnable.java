/*
 * Runnable that sends one stored scroll amount to native code when run: variant 0 sends it as
 * vertical scroll, any other variant as horizontal.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

public final class FloatCallbackRunnable implements Runnable {
    public final byte variant;
    public final float value;

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                BallisticaJniBridge.sendVScroll(value);
                break;
            default:
                BallisticaJniBridge.sendHScroll(value);
                break;
        }
    }

    public FloatCallbackRunnable(float value, byte variant) {
        this.variant = variant;
        this.value = value;
    }
}
