// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

import java.util.Map;

public final class ConfigMap {
    public Map values;
}
