// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

import java.util.Map;

public final class FlagRegistry {
    public static FlagRegistry instance;
    public Map<Object, Object> store;
}
