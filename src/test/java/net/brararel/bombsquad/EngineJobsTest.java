/*
 * Drives the engine's callbacks through BallisticaContext and BallisticaJniBridge against a
 * running MainActivity and checks what they do on the Android side: started activities, finishing,
 * dialogs, shared preferences, log lines, and calls recorded back into the engine log. Each test
 * begins with Harness.start, which resets process-wide state. Most tests then call
 * Harness.markEngine just before the action, so Harness.engine returns only the lines that action
 * produced.
 */
package net.brararel.bombsquad;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's jobs that the bridge posts to the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {
    @Test
    public void openUrlViewsItOrHandsItBackToDisplay() {
        MainActivity activity = Harness.start(null).get();
        Harness.markEngine();
        // While activities still resolve by default, the URL is started as an ACTION_VIEW intent
        // and is not sent back to the engine.
        BallisticaContext.fromNativeOpenURL("https://example.com/a");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/a"), view.getData());
        // Nothing takes it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BallisticaContext.fromNativeOpenURL("https://example.com/b");
        // On TV it is not viewed.
        shadowOf(activity.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(BallisticaContext.fromNativeIsOnTV());
        BallisticaContext.fromNativeOpenURL("https://example.com/c");
        // Null here shows that neither b nor c left a started activity; only a's intent was
        // queued, and the check above already took it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("engine: nativeSendDisplayUrlStringImpl(\"https://example.com/b\")",
                "engine: nativeSendDisplayUrlStringImpl(\"https://example.com/c\")"), Harness.engine());
    }

    @Test
    public void moveTaskToBackThenQuit() {
        MainActivity activity = Harness.start(null).get();
        // Moving the task to the back leaves the activity alive; only the quit call marks it as
        // finishing.
        BallisticaJniBridge.fromNativeMoveTaskToBack();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
        BallisticaContext.fromNativeQuit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fatalErrorShowsTheDialogWhoseOkTellsTheEngine() {
        Harness.start(null);
        BallisticaJniBridge.fromNativeFatalErrorMessage("engine broke");
        // The dialog is shown from a posted task, so the looper has to run before the dialog
        // exists.
        Harness.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("engine broke", shadowOf(dialog).getMessage());
        // The mark is set after the dialog appears, so the only expected line is the one the OK
        // click produces.
        Harness.markEngine();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("engine: nativeFatalErrorOkPressed()"), Harness.engine());
    }

    @Test
    public void fatalErrorWhilePausedWaitsForResume() {
        ActivityController<MainActivity> controller = Harness.start(null);
        controller.pause();
        BallisticaJniBridge.fromNativeFatalErrorMessage("later");
        Harness.idle();
        // While the activity is paused the message is held and not shown; resuming and running the
        // looper brings up the dialog with the same text.
        assertNull(ShadowDialog.getLatestDialog());
        controller.resume();
        Harness.idle();
        assertEquals("later", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void setResStoresThePreferenceAndAppliesIt() {
        MainActivity activity = Harness.start(null).get();
        Harness.markEngine();
        BallisticaJniBridge.fromNativeSetRes("4K");
        // The value is stored as given even though it is not recognised; applying it then logs an
        // error to the engine, and the value is not refused.
        assertEquals("4K", activity.getSharedPreferences("BombSquad", 0).getString("res", null));
        assertEquals(List.of("engine: nativeSendLogImpl(\"error\", \"Unknown res value: 4K\")"), Harness.engine());
    }

    @Test
    public void miscReadValsAreSavedAndReadAtTheNextCreate() {
        MainActivity activity = Harness.start(null).get();
        Harness.markEngine();
        BallisticaJniBridge.fromNativeAndroidMiscReadVals("{broken");
        assertEquals("{broken", activity.getSharedPreferences("BombSquad", 0).getString("mrv", null));
        // A second create reads the saved "mrv" value. The mark set before the call spans both the
        // call and this create, and the test expects two decode-error lines in that span.
        Robolectric.buildActivity(MainActivity.class).create();
        List<String> decodeErrors = Harness.engine().stream()
                .filter(l -> l.startsWith("engine: nativeSendLogImpl(\"error\", \"error decoding misc-read-vals")).toList();
        assertEquals(2, decodeErrors.size());
    }

    @Test
    public void setGameLoadingReachesTheOsGameState() {
        Harness.start(null);
        // Clearing the log makes the first BombSquad-tagged line the one this call writes.
        ShadowLog.clear();
        BallisticaJniBridge.fromNativeSetGameLoading(false);
        assertEquals("Setting OS game-loading state: false", ShadowLog.getLogsForTag("BombSquad").get(0).msg);
    }

    @Test
    public void callsFromTheEngineThreadRunOnTheUiThread() throws InterruptedException {
        Harness.start(null);
        Harness.markEngine();
        Thread engineThread = new Thread(() -> {
            // Both calls come from a thread that is not the main one, so they must be posted. They
            // run, in the order they were made, when Harness.engine idles the main looper.
            BallisticaJniBridge.fromNativeRunMainThreadCall(42);
            BallisticaContext.fromNativeRequestNativeInitCycle();
        });
        engineThread.start();
        engineThread.join();
        assertEquals(List.of("engine: nativeSendMainThreadCallImpl(42)", "engine: nativeInitCycle()"),
                Harness.engine());
    }

    @Test
    public void gvrScaleAndOpenDirHaveNoWorkHere() {
        Harness.start(null);
        Harness.markEngine();
        BallisticaJniBridge.fromNativeSetGvrRenderTargetScale(0.5f);
        BallisticaJniBridge.fromNativeOpenDirExternally("/sdcard/x");
        // The scale call leaves no line at all; only the directory request reports that it is
        // unsupported.
        assertEquals(List.of("engine: nativeSendLogImpl(\"error\", \"Got openDirExternally() for '/sdcard/x'; not supported here.\")"),
                Harness.engine());
    }
}
