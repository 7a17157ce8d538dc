/*
 * Holds the NsdManager and the bookkeeping that browsing and advertising share. The collections
 * are plain, unsynchronized ones, guarded only by locking on this object.
 */
package unnamed;

import android.content.Context;
import android.net.nsd.NsdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Nearby (NSD) state shared by browsing and advertising; callers lock on it. Service info callbacks
 * are kept as Object because their type exists only from API 34.
 */
public final class NsdState {
    public final NsdManager nsdManager;
    /**
     * Listeners compare their own copy with this value and ignore callbacks whenever the two
     * differ.
     */
    public int generation;
    public final ArrayList<NsdManager.DiscoveryListener> discoveryListeners = new ArrayList<>();
    /**
     * Maps a service name to its service info callback; only API 34 and later put entries here.
     */
    public final HashMap<String, Object> serviceInfoCallbacks = new HashMap<>();
    public final HashSet<String> discoveredServices = new HashSet<>();
    public final HashMap<String, NsdManager.RegistrationListener> registrations = new HashMap<>();

    public NsdState(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }
}
