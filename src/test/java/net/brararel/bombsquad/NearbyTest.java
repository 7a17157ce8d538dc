/*
 * Drives NsdManager's discovery, service-info and registration callbacks through Robolectric's
 * ShadowNsdManager, after the engine asks to browse or advertise, and checks what reaches the
 * engine. A browse holds one discovery listener per service type. A found service is followed
 * through a service-info callback, whose update reports host, address, port and attributes. A lost
 * service is reported with empty fields. Advertising keeps one registration listener per type in
 * NsdState, and port 0 withdraws it.
 */
package net.brararel.bombsquad;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import unnamed.NsdState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Nearby browse and advertise, with NsdManager's callbacks driven as NsdManager makes them. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private static final String TYPE = "_bsparty._udp";

    private static ShadowNsdManager nsd() {
        // The application's own NsdManager, the one the context browses and advertises with.
        return shadowOf((NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE));
    }

    private static NsdServiceInfo service(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(TYPE);
        return info;
    }

    @Test
    public void browseReportsResolvedAndLostServices() throws Exception {
        Harness.start(null);
        BallisticaJniBridge.fromNativeNearbyBrowse(new String[]{TYPE});
        NsdManager.DiscoveryListener browse = nsd().getDiscoveryListeners(TYPE).get(0);
        NsdServiceInfo found = service("Party");
        browse.onServiceFound(found);
        NsdServiceInfo resolved = service("Party");
        resolved.setHostname("phone.local");
        resolved.setHostAddresses(List.of(InetAddress.getByName("127.0.0.7")));
        resolved.setPort(43210);
        resolved.setAttribute("v", "1.7");
        Harness.markEngine();
        // onServiceFound registered this callback. Its update yields the first line, with the
        // first host address as text and the attribute keys and values as parallel arrays.
        nsd().getServiceInfoCallbacks(found).get(0).onServiceUpdated(resolved);
        // A loss carries only name and type, so the engine gets empty host and address, port 0 and
        // no attributes.
        browse.onServiceLost(found);
        assertEquals(List.of(
                "engine: nativeSendNearbyServiceEventImpl(true, \"Party\", \"" + TYPE
                        + "\", \"phone.local\", \"127.0.0.7\", 43210, [\"v\"], [\"1.7\"])",
                "engine: nativeSendNearbyServiceEventImpl(false, \"Party\", \"" + TYPE
                        + "\", \"\", \"\", 0, [], [])"),
                Harness.engine());
    }

    @Test
    public void unknownAndStaleServicesAreNotReported() {
        Harness.start(null);
        BallisticaJniBridge.fromNativeNearbyBrowse(new String[]{TYPE});
        NsdManager.DiscoveryListener old = nsd().getDiscoveryListeners(TYPE).get(0);
        // Browsing the same type again replaces the listener rather than adding one, so the first
        // becomes stale.
        BallisticaJniBridge.fromNativeNearbyBrowse(new String[]{TYPE});
        assertEquals(1, nsd().getDiscoveryListeners(TYPE).size());
        Harness.markEngine();
        // A loss for a service never found sends nothing.
        nsd().getDiscoveryListeners(TYPE).get(0).onServiceLost(service("Unknown"));
        NsdServiceInfo stale = service("Stale");
        // Finds from the replaced listener are ignored: no service-info callback is registered for
        // them.
        old.onServiceFound(stale);
        assertNull(nsd().getServiceInfoCallbacks(stale));
        assertEquals(List.of(), Harness.engine());
    }

    @Test
    public void advertiseRegistersNameTypePortAndProperties() {
        Harness.start(null);
        BallisticaJniBridge.fromNativeNearbyAdvertise("Party", 43210, TYPE,
                new String[]{"v", "n"}, new String[]{"1.7", "4"});
        NsdState storage = BallisticaContext.activeContext.getNsdState();
        // Registrations are kept by service type, one advertisement per type.
        NsdManager.RegistrationListener listener = storage.registrations.get(TYPE);
        NsdServiceInfo info = nsd().getRegisteredServiceInfo(listener);
        assertEquals("Party", info.getServiceName());
        assertEquals(TYPE, info.getServiceType());
        assertEquals(43210, info.getPort());
        Map<String, byte[]> attributes = info.getAttributes();
        assertEquals("1.7", new String(attributes.get("v")));
        assertEquals("4", new String(attributes.get("n")));
        Harness.markEngine();
        // A registration failure goes to the engine as a warning log with its error code;
        // FAILURE_ALREADY_ACTIVE is 3.
        listener.onRegistrationFailed(info, NsdManager.FAILURE_ALREADY_ACTIVE);
        assertEquals(List.of("engine: nativeSendLogImpl(\"warning\", \"Nearby: registering " + TYPE
                + " failed (error 3).\")"), Harness.engine());
        // Port 0 withdraws the advertisement.
        BallisticaJniBridge.fromNativeNearbyAdvertise("Party", 0, TYPE, new String[0], new String[0]);
        // The listener is unregistered, so the shadow holds no info for it.
        assertNull(nsd().getRegisteredServiceInfo(listener));
    }
}
