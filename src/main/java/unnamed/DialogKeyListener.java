/*
 * A key listener for the string-edit dialog that turns back-like keys into a cancel and leaves
 * every other key to the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back, Escape or a gamepad's B button cancels the string-edit dialog when released. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final StringEditDialog dialog;

    public DialogKeyListener(StringEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_ESCAPE
                && keyCode != KeyEvent.KEYCODE_BUTTON_B) {
            // Other keys return false so the dialog handles them normally.
            return false;
        }
        // The down event is also consumed, so the dialog's own back handling never sees it, but
        // only the release cancels, so one press cancels exactly once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // The dialog's cancel handling runs first, then the dialog is dismissed with false.
            dialog.onCancel(dialogInterface);
            dialog.dismissDialog(false);
        }
        return true;
    }
}
