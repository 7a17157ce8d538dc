/*
 * Starts the app where the engine's native library cannot be loaded. Checks that a fatal-error
 * dialog is showing with the exact message text for that case.
 */
package net.brararel.bombsquad;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Run by the build where no engine library can be found. */
@RunWith(RobolectricTestRunner.class)
public class NoEngineTest {
    @Test
    public void missingEngineLibraryShowsTheFatalErrorDialog() {
        Harness.start(null);
        // The latest dialog is cast to AlertDialog; a dialog of another kind fails here with a
        // cast error.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("cant-load-native-library (wrong architecture?)", shadowOf(dialog).getMessage());
    }
}
