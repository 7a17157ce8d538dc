/*
 * A Runnable whose id chooses one of two jobs on a host that must be a BallisticaContext. Id 0
 * starts music playback from the given paths at the first one. Any other id restarts network
 * service discovery for the given service types while holding the NsdState lock. It bumps the
 * generation, stops and forgets every old discovery listener and service-info callback, clears the
 * discovered services, and then starts one new listener per type, tagged with the new generation.
 * Nothing happens when the state has no NsdManager.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.os.Build;

import com.torneria.ballistica.BallisticaContext;

import java.util.Iterator;

public final class NsdDiscoveryTask implements Runnable {
  public final BallisticaHost context;
  public final String[] serviceTypes;
  public final byte id;

  public  NsdDiscoveryTask(BallisticaHost context, String[] serviceTypes, byte id) {
    this.id = id;
    this.context = context;
    this.serviceTypes = serviceTypes;
  }

  @Override public final void run() {
    switch (this.id) {
      case 0: {
        BallisticaHost host = this.context;
        String[] paths = this.serviceTypes;
        // The host is cast to BallisticaContext, so any other host type throws ClassCastException.
        BallisticaContext ballisticaContext = (BallisticaContext) host;
        ballisticaContext.musicShouldPlay = true;
        ballisticaContext.musicPaths = paths;
        ballisticaContext.musicIndex = 0;
        ballisticaContext.startNextSong();
        break;
      }
      default: {
        BallisticaHost host = this.context;
        String[] types = this.serviceTypes;
        NsdState discovery = ((BallisticaContext) host).getNsdState();
        synchronized (discovery) {
          if (discovery.nsdManager != null) {
            // The counter is bumped before the new listeners are built, so they carry a value that
            // differs from the one held by listeners from earlier rounds.
            ++discovery.generation;

            NsdManager nm;
            Iterator serviceInfoCallbackIterator;
            for (Iterator discoveryListenerIterator = discovery.discoveryListeners.iterator(); discoveryListenerIterator.hasNext(); ) {
              NsdManager.DiscoveryListener listener = (NsdManager.DiscoveryListener) discoveryListenerIterator.next();

              try {
                nm = discovery.nsdManager;
                // An IllegalArgumentException from NsdManager, raised for a listener it does not
                // hold, is swallowed so that one stale listener does not stop the loop.
                nm.stopServiceDiscovery(listener);
              } catch (IllegalArgumentException ignored) {
              }
            }

            discovery.discoveryListeners.clear();
            // unregisterServiceInfoCallback exists only from API 34, so on older devices the
            // callbacks are just dropped from the map below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
              serviceInfoCallbackIterator = discovery.serviceInfoCallbacks.values().iterator();

              while (serviceInfoCallbackIterator.hasNext()) {
                Object callback = serviceInfoCallbackIterator.next();
                NsdManager.ServiceInfoCallback serviceInfoCallback = ApiCompat.asServiceInfoCallback(callback);
                nm = discovery.nsdManager;

                try {
                  nm.unregisterServiceInfoCallback(serviceInfoCallback);
                } catch (IllegalArgumentException ignored) {
                }
              }
            }

            discovery.serviceInfoCallbacks.clear();
            discovery.discoveredServices.clear();
            int gen = discovery.generation;
            int count = types.length;

            for (int index = 0; index < count; ++index) {
              String serviceType = types[index];
              NearbyDiscoveryListener listener = new NearbyDiscoveryListener(discovery, gen, serviceType);

              try {
                nm = discovery.nsdManager;
                nm.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener);
                // A listener is recorded only when discoverServices returns normally, and a
                // failing type is logged and skipped so that the remaining types still start.
                discovery.discoveryListeners.add(listener);
              } catch (Exception e) {
                AdsUtils.logWarning("Nearby: error browsing " + serviceType + ": " + e);
              }
            }

            return;
          }
        }
      }
    }
  }
}
