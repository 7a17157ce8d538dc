/*
 * Replaces the DNS-SD registration held for one service type. Under the shared NsdState lock, it
 * drops and unregisters any listener stored for that type. If the port is positive, it then
 * registers a new service and stores its listener. It does nothing when the state has no
 * NsdManager.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.torneria.ballistica.BallisticaContext;

/** Re-registers a network service for nearby discovery, or only unregisters it if the port is 0. */
public final class NsdRegisterTask implements Runnable {
  public final BallisticaHost host;
  public final String serviceType;
  public final int port;
  public final String serviceName;
  public final String[] attributeKeys;
  public final String[] attributeValues;

  public NsdRegisterTask(
      BallisticaHost host,
      String serviceType,
      int port,
      String serviceName,
      String[] attributeKeys,
      String[] attributeValues) {
    this.host = host;
    this.serviceType = serviceType;
    this.port = port;
    this.serviceName = serviceName;
    this.attributeKeys = attributeKeys;
    this.attributeValues = attributeValues;
  }

  @Override
  public void run() {
    NsdState storage = ((BallisticaContext) host).getNsdState();

    synchronized (storage) {
      if (storage.nsdManager == null) {
        return;
      }
      NsdManager.RegistrationListener existing =
          storage.registrations.remove(serviceType);
      // NsdManager throws IllegalArgumentException for a listener it does not hold; that is
      // ignored so a new registration can still go ahead.
      if (existing != null) {
        try {
          storage.nsdManager.unregisterService(existing);
        } catch (IllegalArgumentException ignored) {
        }
      }
      if (port > 0) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(serviceName);
        info.setServiceType(serviceType);
        info.setPort(port);
        // Keys and values pair by index up to the shorter array: 3 keys with 2 values set 2
        // attributes.
        for (int i = 0; i < attributeKeys.length && i < attributeValues.length; ++i) {
          info.setAttribute(attributeKeys[i], attributeValues[i]);
        }
        NsdRegistrationListener listener = new NsdRegistrationListener(serviceType);
        try {
          storage.nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener);
          // The listener is stored only when registerService did not throw.
          storage.registrations.put(serviceType, listener);
        } catch (Exception e) {
          AdsUtils.logWarning("Nearby: error registering " + serviceType + ": " + e);
        }
      }
    }
  }
}
