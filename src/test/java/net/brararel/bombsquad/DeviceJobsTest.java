/*
 * Checks device services that the Ballistica context sets up at start: haptics through the
 * Vibrator, network availability through a ConnectivityManager callback, and the multicast lock
 * for local network listening. It also checks pruning of the files directory before nativeInit.
 * Each test starts the app through Harness, calls the context or BallisticaJniBridge directly,
 * then reads engine lines or Robolectric shadows.
 */
package net.brararel.bombsquad;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Haptics, network availability, local network listening and the files-dir prep. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void hapticPlaysTheEffectOnTheVibratorFoundAtInitComplete() throws Exception {
        Harness.start(null);
        BallisticaContext context = BallisticaContext.activeContext;
        assertTrue(Harness.engine().contains("engine: nativeSendDeviceHapticsSupportedImpl(true)"));
        BallisticaJniBridge.fromNativeDeviceHaptic(VibrationEffect.EFFECT_HEAVY_CLICK);
        // The haptic runs on the context's executor; waiting on an empty task queued after it lets
        // the check see the effect.
        context.executor.submit(() -> { }).get();
        // ShadowVibrator keeps what was played as the effect's segments.
        List<?> played = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        // The expected segments come from a fresh predefined heavy click, read reflectively
        // through getSegments.
        assertEquals(ReflectionHelpers.callInstanceMethod(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK), "getSegments"), played);
    }

    @Test
    public void noVibratorReportsHapticsUnsupported() {
        // Set before start, since the vibrator is looked up during startup; the context then keeps
        // none and the engine hears false.
        shadowOf(app().getSystemService(Vibrator.class)).setHasVibrator(false);
        Harness.start(null);
        assertTrue(Harness.engine().contains("engine: nativeSendDeviceHapticsSupportedImpl(false)"));
        assertNull(BallisticaContext.activeContext.vibrator);
    }

    @Test
    public void networkMonitoringSendsStateThenChanges() {
        Harness.start(null);
        Harness.markEngine();
        BallisticaContext.fromNativeStartNetworkAvailabilityMonitoring();
        // The second start call adds no callback, as the size check shows.
        BallisticaContext.fromNativeStartNetworkAvailabilityMonitoring();
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        callback.onLost(ShadowNetwork.newInstance(7));
        callback.onAvailable(ShadowNetwork.newInstance(8));
        // The current state, true, is sent at the first start; the lost and available callbacks
        // then send false and true.
        assertEquals(List.of(
                "engine: nativeSendNetAvailChangedImpl(true)",
                "engine: nativeSendNetAvailChangedImpl(false)",
                "engine: nativeSendNetAvailChangedImpl(true)"), Harness.engine());
    }

    @Test
    public void localNetworkListeningHoldsAndReleasesTheMulticastLock() {
        Harness.start(null);
        BallisticaContext context = BallisticaContext.activeContext;
        BallisticaJniBridge.fromNativeSetLocalNetworkListening(true);
        assertTrue(context.multicastLock.isHeld());
        BallisticaJniBridge.fromNativeSetLocalNetworkListening(false);
        assertFalse(context.multicastLock.isHeld());
    }

    @Test
    public void firstStartPrunesLegacyFilesThenStartsNativeInit() throws Exception {
        // The root lies under the no-backup files dir; only ba_data is expected to go, while
        // config stays.
        File root = new File(app().getNoBackupFilesDir(), "ballistica_files");
        File legacy = new File(root, "ba_data/data");
        File kept = new File(root, "config");
        assertTrue(legacy.mkdirs() && kept.createNewFile());
        Harness.start(null);
        // The whole ba_data directory is removed, not just its data child.
        assertFalse(legacy.getParentFile().exists());
        assertTrue(kept.exists());
        assertTrue(BallisticaContext.activeContext.canStart);
        assertTrue(Harness.engine().contains("engine: nativeInit()"));
    }

    @Test
    public void secondInstanceResetsAppStateWithoutPrep() throws Exception {
        Harness.start(null);
        File legacy = new File(app().getNoBackupFilesDir(), "ballistica_files/pylib");
        assertTrue(legacy.mkdirs());
        Harness.markEngine();
        // A second MainActivity, with the app already started, resets the app state and leaves the
        // files in place.
        Robolectric.buildActivity(MainActivity.class).create();
        // The short wait and the idle give the second instance's startup time to send its line
        // before the check.
        Thread.sleep(200);
        Harness.idle();
        assertTrue(Harness.engine().contains("engine: nativeSendResetAppStateImpl()"));
        assertTrue(legacy.exists());
    }
}
