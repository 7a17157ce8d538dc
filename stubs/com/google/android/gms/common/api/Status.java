// Stand-in for Play services' Status: a status code and message.
package com.google.android.gms.common.api;

public final class Status {
    public final int statusCode;
    public final String message;

    public Status(int code, String message, Object resolution, Object connectionResult) {
        this.statusCode = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    /** The status code. */
    public int getStatusCode() {
        return statusCode;
    }
}
