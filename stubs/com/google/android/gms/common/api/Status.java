// Stand-in for Play services' Status: a status code (p) and message.
package com.google.android.gms.common.api;

public final class Status {
    public final int p;
    public final String message;

    public Status(int code, String message, Object resolution, Object connectionResult) {
        this.p = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return p <= 0;
    }

    /** Whether the call succeeded. */
    public boolean N2() {
        return isSuccess();
    }

    /** The status code. */
    public int K2() {
        return p;
    }
}
