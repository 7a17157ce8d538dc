// Stand-in for a Play services API client: connected while the sign-in stand-in says so.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
    public boolean connected;

    /** Whether the client is connected. */
    public boolean isConnected() {
        return connected;
    }
}
