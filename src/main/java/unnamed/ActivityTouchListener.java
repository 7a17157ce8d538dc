package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.torneria.ballistica.BallisticaContext;

import net.brararel.bombsquad.MainActivity;

// Forwards touch events from the activity's view to the native Ballistica layer.
public final class ActivityTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public ActivityTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        var bctx = activity.ballisticaContext;

        if (!bctx.nativeInitComplete)
            return true;

        int deviceId = event.getDeviceId();
        int touchCount = event.getPointerCount();
        int actionType = event.getActionMasked();
        int viewWidth = v.getWidth();
        int viewHeight = v.getHeight();
        int historySize = event.getHistorySize();
        int actionIndex;

        // Only move and cancel events are expected to carry history.
        if (historySize > 0) {
            if (actionType != MotionEvent.ACTION_MOVE
                    && actionType != MotionEvent.ACTION_CANCEL) {
                AdsUtils.logError("Unexpected actionType with history: " + actionType);
            }
        }

        if (actionType == MotionEvent.ACTION_DOWN || actionType == MotionEvent.ACTION_UP) {

            // The primary pointer is either going down or up,
            // so don't worry about the others.
            actionIndex = event.getActionIndex();
            BallisticaContext.nativeTouchEvent(deviceId, event.getPointerId(actionIndex), actionType,
                    event.getX(actionIndex) / viewWidth,
                    1.0F - event.getY(actionIndex) / viewHeight,
                    event.getPressure(actionIndex), BallisticaContext.isMouseOrTouchpadEvent(event));

        } else if (actionType == MotionEvent.ACTION_MOVE) {

            // Batch process the historical data first
            for (int i = 0; i < historySize; ++i) {
                for (int pointer = 0; pointer < touchCount; ++pointer) {
                    BallisticaContext.nativeTouchEvent(deviceId, event.getPointerId(pointer), actionType,
                            event.getHistoricalX(pointer, i) / viewWidth,
                            1.0f - event.getHistoricalY(pointer, i) / viewHeight,
                            event.getHistoricalPressure(pointer, i), BallisticaContext.isMouseOrTouchpadEvent(event));
                }
            }

            // Now process the final position for move actions
            for (int pointer = 0; pointer < touchCount; ++pointer) {
                BallisticaContext.nativeTouchEvent(deviceId, event.getPointerId(pointer), actionType,
                        event.getX(pointer) / viewWidth,
                        1.0f - event.getY(pointer) / viewHeight,
                        event.getPressure(pointer), BallisticaContext.isMouseOrTouchpadEvent(event));
            }

        } else if (actionType == MotionEvent.ACTION_POINTER_DOWN
                || actionType == MotionEvent.ACTION_POINTER_UP) {

            // A secondary pointer is going down or up,
            // so only that one is passed along to ballistica.
            actionIndex = event.getActionIndex();
            BallisticaContext.nativeTouchEvent(deviceId, event.getPointerId(actionIndex), actionType,
                    event.getX(actionIndex) / viewWidth,
                    1.0f - event.getY(actionIndex) / viewHeight,
                    event.getPressure(actionIndex), BallisticaContext.isMouseOrTouchpadEvent(event));

        } else if (actionType == MotionEvent.ACTION_CANCEL) {

            // Cancel is passed along for every pointer, like a move.
            for (int pointer = 0; pointer < touchCount; ++pointer) {
                BallisticaContext.nativeTouchEvent(deviceId, event.getPointerId(pointer), actionType,
                        event.getX(pointer) / viewWidth,
                        1.0f - event.getY(pointer) / viewHeight,
                        event.getPressure(pointer), BallisticaContext.isMouseOrTouchpadEvent(event));
            }
        }

        return true;
    }
}
