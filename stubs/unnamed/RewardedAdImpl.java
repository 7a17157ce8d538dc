// Stand-in for a loaded AdMob rewarded ad: showing it shows nothing, earns the reward and dismisses
// it at once.
package unnamed;

import android.app.Activity;

public final class RewardedAdImpl {
    public RewardedAdRemote remote;
    private final RewardedAdLoadCallback callback;

    public RewardedAdImpl(RewardedAdLoadCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, RewardListener rewardListener) {
        rewardListener.onRewardEarned();
        callback.onAdDismissed();
    }
}
