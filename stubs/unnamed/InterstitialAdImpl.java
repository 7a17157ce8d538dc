// Stand-in for a loaded AdMob interstitial: showing it shows nothing and dismisses it at once.
package unnamed;

import android.app.Activity;

public final class InterstitialAdImpl {
    public InterstitialAdRemote remote;
    private final InterstitialAdLoadCallback callback;

    public InterstitialAdImpl(InterstitialAdLoadCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        callback.onAdDismissed();
    }
}
