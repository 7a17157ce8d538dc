/*
 * Routes generic motion on the GL view by input source. Joystick sources go to the device's
 * InputDeviceEntry. Pointer sources either post scroll amounts or send hover moves as touches. Any
 * event not consumed returns false so the system can handle it.
 */
package unnamed;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import net.brararel.bombsquad.MainActivity;

/**
 * Generic motion on the GL view: controller axes go through the device's entry, pointer scrolls
 * go to the engine as scroll amounts, and hover moves as touch events with no pressure.
 */
public final class GlGenericMotionListener implements View.OnGenericMotionListener {
    public final MainActivity activity;

    public GlGenericMotionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        // The joystick class is checked first, so a device reporting both classes always takes the
        // joystick path.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            InputDeviceEntry entry = BallisticaContext.wrapInputDevice(event.getDevice());
            // A device with no entry falls through to return false, which leaves the event to the
            // system.
            if (entry != null) {
                entry.onMotion(event);
                return true;
            }
        } else if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_SCROLL) {
                float vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                float hScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                // Zero axes are skipped; a single event can carry both a vertical and a horizontal
                // scroll, and each is posted on its own.
                if (vScroll != 0) {
                    BallisticaJniBridge.postVScroll(vScroll);
                }
                if (hScroll != 0) {
                    BallisticaJniBridge.postHScroll(hScroll);
                }
                // A scroll event is consumed even when both axes are zero.
                return true;
            } else if (action == MotionEvent.ACTION_HOVER_MOVE
                    && activity.ballisticaContext.nativeInitComplete) {
                int index = event.getActionIndex();
                // Coordinates are fractions of the view size with y flipped: y = 270 on a view
                // 1080 tall sends 0.75. Pressure is 0 to mark a hover, and the last argument tells
                // the engine whether the event came from a mouse or touchpad.
                BallisticaContext.nativeTouchEvent(event.getDeviceId(), event.getPointerId(index),
                        action, event.getX(index) / v.getWidth(),
                        1.0f - event.getY(index) / v.getHeight(), 0.0f,
                        BallisticaContext.isMouseOrTouchpadEvent(event));
            }
        }
        // A hover move that was sent still reaches this line and returns false.
        return false;
    }
}
