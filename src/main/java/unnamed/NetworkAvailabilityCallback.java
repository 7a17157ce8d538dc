/*
 * Posts true to native code whenever ConnectivityManager reports a network available and false
 * when one is lost. Which networks it hears about depends on how it is registered.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Tells native code when a default network appears or goes away. */
public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        BallisticaJniBridge.postNetAvailChanged(true);
    }

    @Override
    public final void onLost(Network network) {
        BallisticaJniBridge.postNetAvailChanged(false);
    }
}
