// Stand-in for AdMob's mediation adapter class, which the app only names as the key of its network
// extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
