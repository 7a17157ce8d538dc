/*
 * Decides, for each key on the GL view, whether the engine or the system gets it. Volume and
 * search keys always go to the system. Devices with an input entry are fully consumed. Back from
 * other devices goes to the system, and every other key is posted as a raw key code.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import net.brararel.bombsquad.MainActivity;

/**
 * Key events on the GL view. Keyboards and controllers go through their input-device entry; keys
 * of other devices go to the engine as plain key presses. Volume and search keys, and a back key
 * that no keyboard or controller sent, are left to the system.
 */
public final class GlKeyListener implements View.OnKeyListener {
    public final MainActivity activity;

    public GlKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning false lets the system change the volume or start a search.
            return false;
        }
        InputDeviceEntry entry = BallisticaContext.wrapInputDevice(event.getDevice());
        if (entry != null) {
            // Auto-repeat downs are dropped for controllers but passed on for keyboards, so a held
            // keyboard key keeps repeating while a held button registers once.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && (event.getRepeatCount() == 0 || entry.isKeyboard)) {
                entry.onKeyDown(event);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                entry.onKeyUp(event);
            }
            // Every event from a device with an entry is consumed, including repeats that were
            // dropped.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This leaves the key to the system's back handling, such as the registered back
            // callback.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            BallisticaJniBridge.postKeyDownEvent(keyCode);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            BallisticaJniBridge.postKeyUpEvent(keyCode);
            return true;
        }
        // Actions other than down and up, such as ACTION_MULTIPLE, are not consumed.
        return false;
    }
}
