// Stand-in for the ad SDK's service registry: one for the process, holding the recommendation
// store and its tracker.
package com.valvozo.android;

import com.valvozo.android.storage.RecommendationStore;

public final class ServiceRegistry {
    public static final class Holder {
        private static final ServiceRegistry REGISTRY = new ServiceRegistry();

        public static ServiceRegistry get() {
            return REGISTRY;
        }
    }

    private final RecommendationStore store = new RecommendationStore();

    public RecommendationStore getRecommendationStore() {
        return store;
    }

    public RecommendationStore.Tracker getTracker() {
        return store.tracker;
    }
}
