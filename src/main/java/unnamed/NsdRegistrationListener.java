/*
 * Logs the outcome of registering a network service under the given name through Android's
 * NsdManager. A failure is logged as a warning with its error code. A success logs the name the
 * system actually registered, which NsdManager may change from the requested one on a conflict.
 * Both unregistration callbacks do nothing.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

public final class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final String serviceName;

    public NsdRegistrationListener(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public final void onRegistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        AdsUtils.logWarning("Nearby: registering " + this.serviceName + " failed (error " + errorCode + ").");
    }

    @Override
    public final void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
        Log.v("BombSquad", "Advertising " + this.serviceName + " as '" + nsdServiceInfo.getServiceName() + "'.");
    }

    @Override
    public final void onServiceUnregistered(NsdServiceInfo nsdServiceInfo) {
    }

    @Override
    public final void onUnregistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
    }
}
