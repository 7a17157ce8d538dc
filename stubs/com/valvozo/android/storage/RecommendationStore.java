// Stand-in for the ad SDK's recommendation store. The ad service that loads recommendations is not
// rebuilt: the store holds none unless a test's own call puts one. Its tracker keeps the
// impressions and favourites it is told of.
package com.valvozo.android.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rep.ContentRecommendation;
import rep.FeaturedAd;

public class RecommendationStore {
    public static class Tracker {
        public final List<FeaturedAd.Data> impressions = new ArrayList<>();
        public final Set<ContentRecommendation.Content> favorites = new LinkedHashSet<>();

        public void reportImpression(FeaturedAd.Data unit) {
            impressions.add(unit);
        }

        public void addFavorite(ContentRecommendation.Content content) {
            favorites.add(content);
        }
    }

    public final Tracker tracker = new Tracker();
    private final Map<String, ContentRecommendation> recommendations = new HashMap<>();

    /** Test hook: the recommendation that the ad service would have loaded for the placement. */
    public void put(String placement, ContentRecommendation recommendation) {
        recommendations.put(placement, recommendation);
    }

    public ContentRecommendation get(String placement) {
        return recommendations.get(placement);
    }

    public void remove(String placement) {
        recommendations.remove(placement);
    }
}
