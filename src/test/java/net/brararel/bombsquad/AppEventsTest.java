/*
 * Drives MainActivity through the Harness and reads what reaches the engine as logged lines. Trim
 * levels are fed to the application. The string editor is opened the way the engine opens it, then
 * answered by a click, a keyboard action or back. Links arrive through controller.newIntent.
 */
package net.brararel.bombsquad;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.InputDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Memory warnings, the string editor and deep links on a new intent. */
@RunWith(RobolectricTestRunner.class)
public class AppEventsTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        controller = Harness.start(null);
        // The mark comes after start, so the checks below see only lines sent later.
        Harness.markEngine();
    }

    private static List<String> engine(String text) {
        // Returns the engine lines that contain text, in the order they were sent.
        return Harness.engine().stream().filter(l -> l.contains(text)).toList();
    }

    /** The editor as the engine opens it; it shows 50 ms later. */
    private static InputDialog openEditor(String kind) {
        BallisticaJniBridge.fromNativeInvokeStringEditor("Say something", "hi", 20, false, kind);
        // 60 ms of looper time passes the 50 ms delay before the dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void eachRunningTrimLevelReachesTheEngineAsItsSeverity() {
        // Eight levels are sent, and the last, 7, is not a trim constant.
        int[] levels = {ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE, ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
                ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, ComponentCallbacks2.TRIM_MEMORY_MODERATE,
                ComponentCallbacks2.TRIM_MEMORY_COMPLETE, 7};
        for (int level : levels) {
            controller.get().getApplication().onTrimMemory(level);
        }
        // Only the three RUNNING levels send a warning: MODERATE as MEDIUM, LOW as LOW and
        // CRITICAL as HIGH. UI_HIDDEN, BACKGROUND, MODERATE and COMPLETE send nothing, and 7
        // becomes an error log. The filter "emory" matches both "Memory" and "memory".
        assertEquals(List.of(
                "engine: nativeSendMemoryWarningImpl(\"MEDIUM\")",
                "engine: nativeSendMemoryWarningImpl(\"LOW\")",
                "engine: nativeSendMemoryWarningImpl(\"HIGH\")",
                "engine: nativeSendLogImpl(\"error\", \"Got unknown trim memory command: 7\")"),
                engine("emory"));
    }

    @Test
    public void stringEditorShowsTheTextAndAppliesTheEditToTheEngine() {
        InputDialog dialog = openEditor("chat");
        var field = dialog.owner.inputField;
        assertEquals("hi", field.getText().toString());
        assertEquals("Say something", field.getHint().toString());
        // The send button sits right after the field in its parent.
        ImageButton send = (ImageButton) ((ViewGroup) field.getParent()).getChildAt(1);
        assertEquals(R.drawable.ic_string_edit_send, shadowOf(send.getDrawable()).getCreatedFromResId());
        assertEquals("Done", send.getContentDescription());
        field.setText("hello");
        // The chat editor sends "hello" with true.
        send.performClick();
        assertFalse(dialog.isShowing());
        // Another kind applies from the keyboard's done action, marked as neither chat nor code.
        dialog = openEditor("name");
        // Unchanged text goes back as given, "hi".
        dialog.owner.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(
                "engine: nativeSendStringEditorApplyImpl(\"hello\", true)",
                "engine: nativeSendStringEditorApplyImpl(\"hi\", false)"), engine("StringEditor"));
    }

    @Test
    public void backCancelsTheStringEditorOnce() {
        InputDialog dialog = openEditor("chat");
        // Both halves of the back key are dispatched, yet the engine gets only one cancel.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("engine: nativeSendStringEditorCancelImpl()"), engine("StringEditor"));
        // The back press is not also passed to the engine.
        assertEquals(List.of(), engine("BackPress"));
    }

    @Test
    public void deepLinksOnANewIntentReachTheEngine() {
        // The launch link is covered by AppStartTest.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bombsquad://code/ABC")));
        // An https link on a new intent reaches no deep-link call; only the bombsquad link
        // appears.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x")));
        assertEquals(List.of("engine: nativeSendDeepLinkImpl(\"bombsquad://code/ABC\")"), engine("DeepLink"));
    }
}
