/*
 * Immutable pair of a source object and the HashMap built from or for it.
 */
package unnamed;

import java.util.HashMap;

public final class ConfigMapPair {
    public final HashMap map;
    public final Object source;

    public ConfigMapPair(Object configSource, HashMap hashMap) {
        this.source = configSource;
        this.map = hashMap;
    }
}
