/*
 * Checks the synchronous queries the engine makes of BallisticaContext, covering clipboard, text
 * rendering, device facts, directories and permissions. It also checks the BallisticaJniBridge
 * queue, which holds main-thread calls until native init completes. Device facts that the app
 * caches are set on Robolectric shadows before Harness.start; facts the code reads on each call
 * are changed after it. One test runs with no activity at all to show that calls then only log,
 * and the queue test forces the bridge back to not ready so it can fill and flush the queue.
 */
package net.brararel.bombsquad;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's synchronous questions to BallisticaContext, and the deferred queue. */
@RunWith(RobolectricTestRunner.class)
public class EngineQueriesTest {
    /**
     * Shorthand for the Robolectric application; the expected system services and directories come
     * from it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void clipboardSetThenHasAndGet() {
        Harness.start(null);
        // This starts false because each test gets a fresh Robolectric clipboard.
        assertFalse(BallisticaContext.fromNativeClipboardHasText());
        BallisticaContext.fromNativeClipboardSetText("party code");
        assertTrue(BallisticaContext.fromNativeClipboardHasText());
        assertEquals("party code", BallisticaContext.fromNativeClipboardGetText());
        // Text set through the engine lands in the system clipboard as the first item of the
        // primary clip.
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("party code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void textTextureBoundsAndLineBreaks() {
        Harness.start(null);
        Bitmap texture = BallisticaContext.fromNativeCreateTextTexture(
                64, 32, new String[]{"Hi"}, new float[]{2, 20}, new float[]{20}, 1.0f);
        // The bitmap takes its size from the first two arguments, 64 by 32.
        assertEquals(64, texture.getWidth());
        assertEquals(32, texture.getHeight());
        float[] bounds = BallisticaContext.fromNativeGetTextBounds("Hi");
        assertEquals(5, bounds.length);
        // Only the array length of five and a positive last element are checked; the other bounds
        // depend on font metrics.
        assertTrue(bounds[4] > 0);
        // "Two words" has 9 characters with the space at index 3, so the break offsets are 4, the
        // end of "Two ", and 9, the end of the text.
        assertArrayEquals(new int[]{4, 9}, BallisticaContext.fromNativeGetTextLineBreaks("Two words"));
    }

    @Test
    public void deviceInfoAndDirs() {
        // These facts are set before start because low-end status is cached in
        // MainActivity.lowEndCache. Harness.freshProcess clears that cache, so the low-RAM flag
        // set here is the one seen.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("AFTMM");
        shadowOf(app().getPackageManager()).setSystemFeature("android.hardware.sensor.gyroscope", true);
        shadowOf(app().getSystemService(ActivityManager.class)).setIsLowRamDevice(true);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        Harness.start(null);
        // The device name is the manufacturer, a space, and the model.
        assertEquals("Amazon AFTMM", BallisticaContext.fromNativeGetDeviceName());
        assertEquals("Medium", BallisticaContext.fromNativeGetDeviceSize());
        assertEquals("abc123", BallisticaContext.fromNativeGetDeviceUUID());
        assertEquals("en_US", BallisticaContext.fromNativeGetLocaleTag());
        // The tag "en_US" is the Robolectric default locale; this value keeps only its language
        // part.
        assertEquals("en", BallisticaContext.fromNativeGetBaLocale());
        assertEquals(app().getFilesDir().getAbsolutePath(), BallisticaContext.fromNativeGetFilesDirString());
        assertEquals(app().getExternalFilesDir(null).getAbsolutePath(),
                BallisticaContext.fromNativeGetExternalFilesDirString());
        assertEquals(app().getNoBackupFilesDir().getAbsolutePath(),
                BallisticaContext.fromNativeGetNoBackupFilesDirString());
        assertEquals(app().getPackageCodePath(), BallisticaContext.fromNativeGetPackageCodePathString());
        assertEquals(android.os.Build.VERSION.RELEASE, BallisticaContext.fromNativeGetSystemVersionString());
        assertTrue(BallisticaContext.fromNativeGetLowEndDevice());
        assertFalse(BallisticaContext.fromNativeIsOnTV());
        assertFalse(BallisticaContext.fromNativeIsDaydream());
        // The Fire TV check is true for this manufacturer and model even though the UI mode is not
        // television.
        assertTrue(BallisticaContext.fromNativeIsRunningOnFireTV());
        assertTrue(BallisticaContext.fromNativeGetHasTouchScreen());
        assertTrue(BallisticaContext.fromNativeGetHasGyro());
        // Desk mode is set after start and still changes the answer, so the UI mode is read on
        // each call.
        shadowOf(app().getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_DESK);
        assertTrue(BallisticaContext.fromNativeIsDesktop());
        assertEquals("", BallisticaContext.fromNativeGetExecArg());
        // A second launch that carries an exec argument.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("exec", "-test")).create();
        assertEquals("-test", BallisticaContext.fromNativeGetExecArg());
    }

    @Test
    public void permissionsAskedAndStateAfterTheAnswer() {
        MainActivity activity = Harness.start(null).get();
        assertFalse(BallisticaContext.fromNativeHavePermission("storage"));
        // Before any request, storage is reported as not granted while the microphone query
        // already reports true.
        assertTrue(BallisticaContext.fromNativeHavePermission("microphone"));
        BallisticaJniBridge.fromNativeRequestStoragePermission();
        assertEquals(1234, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting on the shadow application is enough for the next query to report true, so the
        // permission is checked live and not cached.
        assertTrue(BallisticaContext.fromNativeHavePermission("storage"));

        Harness.markEngine();
        BallisticaJniBridge.fromNativeRequestLocalNetworkPermission();
        // The request itself reports the local-network state once, and the result for request code
        // 1235 reports it again, so two identical lines are expected.
        activity.onRequestPermissionsResult(1235, new String[]{"android.permission.ACCESS_LOCAL_NETWORK"}, new int[]{0});
        assertEquals(List.of("engine: nativeSendLocalNetworkPermissionStateImpl(true, true)",
                "engine: nativeSendLocalNetworkPermissionStateImpl(true, true)"), Harness.engine());
    }

    @Test
    public void callsWithNoContextAreLoggedOnly() {
        // No activity is started, so BallisticaContext has no active context and the bridge has no
        // outbound handler.
        Harness.freshProcess();
        Harness.markEngine();
        ShadowLog.clear();
        assertEquals("", BallisticaContext.fromNativeClipboardGetText());
        assertFalse(BallisticaContext.fromNativeHavePermission("storage"));
        BallisticaContext.fromNativeOpenURL("https://example.com");
        BallisticaContext.fromNativeInitComplete();
        BallisticaJniBridge.fromNativeFatalErrorMessage("boom");
        // Each of the four BallisticaContext calls writes exactly one BombSquad-tagged line; the
        // fatal error writes under the BA tag instead.
        assertEquals(4, ShadowLog.getLogsForTag("BombSquad").size());
        assertEquals("fromNativeFatalErrorMessage: no OutboundHandler installed",
                ShadowLog.getLogsForTag("BA").get(0).msg);
        // Without a context, even the init-complete call leaves the bridge not ready.
        assertFalse(BallisticaJniBridge.ready);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Harness.engine().isEmpty());
    }

    @Test
    public void queueKeepsTheNewest512InOrderUntilInitComplete() {
        Harness.start(null);
        synchronized (BallisticaJniBridge.class) {
            // This takes the same class lock that Harness.freshProcess holds when it changes these
            // queue fields.
            BallisticaJniBridge.ready = false;
        }
        Harness.markEngine();
        for (int i = 0; i < 515; i++) {
            BallisticaJniBridge.postMainThreadCall(i);
        }
        assertEquals(512, BallisticaJniBridge.pendingTasks.size());
        // Posting 515 calls into a queue that holds 512 drops the three oldest, 0 to 2, and counts
        // them.
        assertEquals(3, BallisticaJniBridge.droppedTaskCount);
        // Nothing reaches the engine while the bridge is not ready.
        assertTrue(Harness.engine().isEmpty());
        // Init complete flushes the queue in posting order, 3 first and 514 last, and resets the
        // dropped count to zero.
        BallisticaContext.fromNativeInitComplete();
        List<String> calls = Harness.engine().stream().filter(l -> l.contains("MainThreadCall")).toList();
        assertEquals(512, calls.size());
        assertEquals("engine: nativeSendMainThreadCallImpl(3)", calls.get(0));
        assertEquals("engine: nativeSendMainThreadCallImpl(514)", calls.get(511));
        assertEquals(0, BallisticaJniBridge.droppedTaskCount);
        Harness.markEngine();
        // Once the bridge is ready, a post goes straight through without being queued.
        BallisticaJniBridge.postMainThreadCall(7);
        assertEquals(List.of("engine: nativeSendMainThreadCallImpl(7)"), Harness.engine());
    }
}
