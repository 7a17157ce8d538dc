// Stand-in for Firebase Crashlytics: recorded exceptions are only logged.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    /**
     * Unlike Firebase's shared instance, always a new one.
     */
    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics();
    }

    public void recordException(Throwable t) {
        Log.w("FirebaseCrashlytics", "recorded exception", t);
    }
}
