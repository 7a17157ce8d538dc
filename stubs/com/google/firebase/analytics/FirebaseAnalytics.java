// Stand-in for Firebase Analytics: events are kept in memory and logged, never sent.
package com.google.firebase.analytics;

import android.content.Context;

import unnamed.MeasurementClient;

public final class FirebaseAnalytics {
    public final MeasurementClient a = new MeasurementClient();

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
