// Stand-in for Play services availability, which is not rebuilt here: services are available
// unless a test sets another status code; an error that the user can resolve gets a dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GoogleApiAvailability {
    /** Test hook: the availability status code (0: available). */
    public static int status;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    /** The instance. */
    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /** The availability status code. */
    public int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored and the code is whatever a test put in status, whereas the real
        // method checks the installed Play services.
        return status;
    }

    /** Whether the user can resolve the status: services missing, out of date, disabled or invalid. */
    public boolean isUserResolvableError(int status) {
        return status == 1 || status == 2 || status == 3 || status == 9;
    }

    /** The dialog that offers the resolution. */
    public Dialog getErrorDialog(Activity activity, int status, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + status + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
