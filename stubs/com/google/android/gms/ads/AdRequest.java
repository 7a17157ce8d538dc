// Stand-in for the older AdMob ad request: it keeps the network extras it is built with.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {
    /** AdMob's error code for a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Unlike AdMob's AdRequest, which hides extras behind getNetworkExtrasBundle, this stub
     * exposes them as a public map.
     */
    public final Map<String, Bundle> networkExtras;

    private AdRequest(Map<String, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static final class Builder {
        private final Map<String, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
