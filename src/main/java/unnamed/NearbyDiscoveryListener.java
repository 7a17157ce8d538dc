/*
 * Acts as the NsdManager discovery listener for one browse and, through fresh copies, as the
 * resolve listener for each service found. Found services are resolved, or watched from API 34,
 * under the shared NsdState lock. A resolution records the name in discoveredServices and posts a
 * found event with the host, address, port and TXT attributes; a loss unregisters any watch and
 * posts a lost event. Every callback that touches state first compares its generation with
 * NsdState.generation, so results from an abandoned browse change nothing.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Browses one service type and reports resolved and lost services to native code. Callbacks from a
 * browse that NsdDiscoveryTask has since restarted (older generation) are ignored.
 */
public final class NearbyDiscoveryListener
        implements NsdManager.DiscoveryListener, NsdManager.ResolveListener {
    public final NsdState storage;
    /**
     * The NsdState.generation value at the time this browse began; it is copied into every
     * resolver made from this listener.
     */
    public final int generation;
    public final String serviceType;

    public NearbyDiscoveryListener(NsdState storage, int generation, String serviceType) {
        this.storage = storage;
        this.generation = generation;
        this.serviceType = serviceType;
    }

    @Override
    public final void onStartDiscoveryFailed(String type, int error) {
        AdsUtils.logWarning("Nearby: browsing " + type + " failed (error " + error + ").");
    }

    /**
     * Stop failures and the start and stop notices need no action here.
     */
    @Override
    public final void onStopDiscoveryFailed(String type, int error) {
    }

    @Override
    public final void onDiscoveryStarted(String type) {
    }

    @Override
    public final void onDiscoveryStopped(String type) {
    }

    @Override
    public final void onServiceFound(NsdServiceInfo info) {
        synchronized (storage) {
            if (generation != storage.generation) {
                return;
            }
            // Each service gets its own listener, since NsdManager refuses one already in use.
            NearbyDiscoveryListener resolver = new NearbyDiscoveryListener(storage, generation, serviceType);
            String name = info.getServiceName();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // A name that is already watched keeps its first callback, so a service
                    // reported found twice is not watched twice.
                    if (!storage.serviceInfoCallbacks.containsKey(name)) {
                        storage.serviceInfoCallbacks.put(name, ApiCompat.watchService(storage.nsdManager, info, resolver));
                    }
                } else {
                    // Before API 34 a one-shot resolve is used and nothing is stored, so
                    // onServiceLost later finds no callback to unregister.
                    storage.nsdManager.resolveService(info, resolver);
                }
            } catch (Exception e) {
                // A failure is only logged and nothing is recorded for the name, so a later report
                // of the same service tries again.
                AdsUtils.logWarning("Nearby: error resolving " + name + ": " + e);
            }
        }
    }

    @Override
    public final void onServiceLost(NsdServiceInfo info) {
        synchronized (storage) {
            if (generation != storage.generation) {
                return;
            }
            String name = info.getServiceName();
            Object callback = storage.serviceInfoCallbacks.remove(name);
            if (callback != null) {
                try {
                    // An IllegalArgumentException, which NsdManager throws for a callback that is
                    // not registered, is ignored; the name has already left the map either way.
                    storage.nsdManager.unregisterServiceInfoCallback(ApiCompat.asServiceInfoCallback(callback));
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Only services reported as found are reported lost, and only once.
            if (storage.discoveredServices.remove(name)) {
                // A lost event carries only the name and type; host, address, port and both
                // attribute arrays are empty.
                BallisticaJniBridge.postNearbyServiceEvent(false, name, serviceType, "", "", 0,
                        new String[0], new String[0]);
            }
        }
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo info, int error) {
        AdsUtils.logWarning("Nearby: resolving " + info.getServiceName() + " failed (error " + error + ").");
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo info) {
        synchronized (storage) {
            if (generation != storage.generation) {
                return;
            }
            Map<String, byte[]> attributes = info.getAttributes();
            // Keys and values form parallel arrays; values are decoded as UTF-8, and a key without
            // a value gets an empty string. For example, an attribute v with bytes "2" posts keys
            // ["v"] and values ["2"].
            String[] keys = attributes.keySet().toArray(new String[0]);
            String[] values = new String[keys.length];
            for (int i = 0; i < keys.length; ++i) {
                byte[] value = attributes.get(keys[i]);
                values[i] = value == null ? "" : new String(value, StandardCharsets.UTF_8);
            }
            // The host name is known only from API 35; the address is the first one resolved.
            String host = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? info.getHostname() : null;
            InetAddress address = info.getHost();
            // The name is recorded before posting, so a later loss of it is reported. A repeated
            // resolve adds nothing to the set but posts the found event again.
            storage.discoveredServices.add(info.getServiceName());
            BallisticaJniBridge.postNearbyServiceEvent(true, info.getServiceName(), serviceType,
                    host == null ? "" : host, address == null ? "" : address.getHostAddress(),
                    info.getPort(), keys, values);
        }
    }
}
