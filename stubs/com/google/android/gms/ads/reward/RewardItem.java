// Stand-in for the older AdMob reward that a rewarded video earns.
package com.google.android.gms.ads.reward;

/**
 * Lacks AdMob's getType and getAmount.
 */
public interface RewardItem {
}
