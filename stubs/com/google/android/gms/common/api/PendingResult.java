// Stand-in for Play services' pending result: the result is known at once and reaches the
// callback when it is set.
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Sets the callback. */
    public void setResultCallback(ResultCallback<R> callback) {
        // The callback runs at once, inside this call, rather than later on the main thread as in
        // the real library.
        callback.onResult(result);
    }
}
