// Stand-in for a Google Analytics v4 tracker, which is not rebuilt here: it keeps each hit it is
// sent, with the screen name that was set, and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private String screenName;
    /** The hits sent so far, for tests. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets the screen name that the following hits carry. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        // Hits are only kept in this list and logged, never sent to Google Analytics as the real
        // Tracker does.
        hits.add(sent);
        Log.v("GAv4", "hit: " + sent);
    }
}
