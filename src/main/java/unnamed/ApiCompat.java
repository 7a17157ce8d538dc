/*
 * Keeps the NsdManager service-info callback API behind Object-typed signatures. watchService
 * creates a callback that forwards events to a NearbyDiscoveryListener, registers it and returns
 * it as an Object. Callers can then hold the callback without naming its type, and
 * asServiceInfoCallback casts it back when the typed form is needed.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/** API 34 NSD calls, kept here so that classes loaded on older versions do not name their types. */
public final class ApiCompat {
    public static NsdManager.ServiceInfoCallback asServiceInfoCallback(Object callback) {
        // Throws ClassCastException if given anything other than an object returned by
        // watchService.
        return (NsdManager.ServiceInfoCallback) callback;
    }

    /** Watches a found service; updates go to onServiceResolved and its loss to onServiceLost. */
    public static Object watchService(NsdManager nsdManager, NsdServiceInfo info,
            NearbyDiscoveryListener listener) {
        NsdManager.ServiceInfoCallback callback = new NsdManager.ServiceInfoCallback() {
            @Override
            public void onServiceInfoCallbackRegistrationFailed(int error) {
                // A failed registration is reported as a failed resolve of the original service
                // info, together with the error code.
                listener.onResolveFailed(info, error);
            }

            @Override
            public void onServiceUpdated(NsdServiceInfo updated) {
                // Every update is reported as a fresh resolve, so the listener can receive
                // onServiceResolved many times for the same service.
                listener.onServiceResolved(updated);
            }

            @Override
            public void onServiceLost() {
                // The lost callback carries no info, so the info that was watched is passed on
                // instead.
                listener.onServiceLost(info);
            }

            @Override
            public void onServiceInfoCallbackUnregistered() {
            }
        };
        // The Runnable::run executor runs each callback on whatever thread NsdManager delivers it
        // on, without switching threads.
        nsdManager.registerServiceInfoCallback(info, Runnable::run, callback);
        return callback;
    }
}
