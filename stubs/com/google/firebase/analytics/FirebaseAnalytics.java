// Stand-in for Firebase Analytics: events are kept in memory and logged, never sent.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import unnamed.LogEventTask;
import unnamed.MeasurementClient;

public final class FirebaseAnalytics {
    public final MeasurementClient measurementClient = new MeasurementClient();

    /**
     * A new object each call here, unlike Firebase, which returns one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /** Logs an event. */
    public void logEvent(String name, Bundle params) {
        measurementClient.enqueue(new LogEventTask(measurementClient, null, name, params, false));
    }

    /** Logs the screen that is shown, as a screen_view event. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        logEvent("screen_view", params);
    }
}
