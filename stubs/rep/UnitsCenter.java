// Stand-in for the ad SDK's units center: the units of the grid and the featured unit (or null), as
// the ad service would give them.
package rep;

import java.util.List;

public class UnitsCenter {
    private final FeaturedAd.Data featuredUnit;
    private final List<FeaturedAd.Data> units;

    public UnitsCenter(FeaturedAd.Data featuredUnit, List<FeaturedAd.Data> units) {
        this.featuredUnit = featuredUnit;
        this.units = units;
    }

    public FeaturedAd.Data getFeaturedUnit() {
        return featuredUnit;
    }

    public List<FeaturedAd.Data> getUnits() {
        return units;
    }
}
