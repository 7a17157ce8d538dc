/*
 * Binder interface declaring callbacks for status, events, start, stop, pause, cancel and payload
 * delivery.
 */
package unnamed;

import android.os.IInterface;

public interface StreamingResponseCallback extends IInterface {
    void onStatus(int status);

    void onEvent(Object event);

    void onStart();

    void onStop();

    void onPause();

    void onCancel();

    void onPayload(Object payload);
}
