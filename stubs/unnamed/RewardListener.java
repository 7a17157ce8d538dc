// Stand-in for AdMob's reward listener.
package unnamed;

public interface RewardListener {
    void onRewardEarned();
}
