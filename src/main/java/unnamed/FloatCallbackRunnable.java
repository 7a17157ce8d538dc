package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

public final class FloatCallbackRunnable implements Runnable {
    public final byte variant;
    public final float value;

    @Override
    public final void run() {
        float f = this.value;
        // Variant 0 sends the value as a vertical scroll. Any other variant sends it as a
        // horizontal scroll.
        switch (this.variant) {
            case 0:
                BallisticaJniBridge.sendVScroll(f);
                break;
            default:
                BallisticaJniBridge.sendHScroll(f);
                break;
        }
    }

    public FloatCallbackRunnable(float f, byte b) {
        this.variant = b;
        this.value = f;
    }
}
