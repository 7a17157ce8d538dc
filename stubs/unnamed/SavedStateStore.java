// Stand-in for the AndroidX saved-state registry: each provider's bundle is saved under its key.
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;

public final class SavedStateStore {
    public static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    public final LinkedHashMap<String, LifecycleStateProvider> providers = new LinkedHashMap<>();
    public Bundle restoredState;

    public void registerProvider(String key, LifecycleStateProvider provider) {
        // A repeated key replaces the provider here; AndroidX's registry throws
        // IllegalArgumentException instead.
        providers.put(key, provider);
    }

    public void restore(Bundle savedState) {
        restoredState = savedState == null ? null : savedState.getBundle(KEY);
    }

    public void save(Bundle outState) {
        Bundle state = new Bundle();
        providers.forEach((key, provider) -> state.putBundle(key, provider.saveState()));
        outState.putBundle(KEY, state);
    }
}
