// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

import java.util.Map;

public final class StorageBridge {
    public void storeValue(String key, String value) {
    }

    public void storeValues(String key, Map values, boolean flag) {
    }
}
