/*
 * While this callback is enabled, every back press is posted to the engine and none falls through
 * to the system.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Hands each back press from the back dispatcher to the engine. */
public final class BackCallback extends BackPressedCallback {
    public BackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public final void handleOnBackPressed() {
        BallisticaJniBridge.postBackPress();
    }
}
