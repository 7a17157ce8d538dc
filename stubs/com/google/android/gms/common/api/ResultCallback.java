// Stand-in for Play services' result callback.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    /** Receives the result. */
    void onResult(R result);
}
