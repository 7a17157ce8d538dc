package unnamed;

import java.util.HashMap;

public final class ConfigMapPair {
    public final HashMap map;
    public final ConfigSource source;

    /**
     * The map is stored as passed, so later changes by the caller show through.
     */
    public ConfigMapPair(ConfigSource configSource, HashMap hashMap) {
        this.source = configSource;
        this.map = hashMap;
    }
}
