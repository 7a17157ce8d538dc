// Stand-in for the ad SDK's content recommendation: a units center whose units may be the app's own
// contents.
package rep;

import com.valvozo.android.ui.ActionType;

import java.util.List;

public class ContentRecommendation extends UnitsCenter {
    public static class Content extends FeaturedAd.Data {
        public Content(String title, String category, String imageUrl) {
            super(ActionType.CONTENT, title, category, imageUrl, null);
        }
    }

    public ContentRecommendation(FeaturedAd.Data featuredUnit, List<FeaturedAd.Data> units) {
        super(featuredUnit, units);
    }
}
