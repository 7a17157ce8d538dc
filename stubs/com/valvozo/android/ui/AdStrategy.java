// Stand-in for the ad SDK's playback strategy. The ad service is not rebuilt, so a strategy plays
// nothing and consumes no key; it writes each call that the screen makes to it as a line in calls
// ("Name(placement) call"), for the tests to read.
package com.valvozo.android.ui;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class AdStrategy {
    public static final List<String> calls = new ArrayList<>();

    private final String placement;

    AdStrategy(String placement) {
        this.placement = placement;
    }

    private void record(String call) {
        calls.add(this + " " + call);
    }

    public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        record("key " + event.getKeyCode());
        return false;
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + placement + ")";
    }
}
