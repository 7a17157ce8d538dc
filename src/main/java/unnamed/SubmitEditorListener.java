/*
 * Turns an editor action on the string-edit field into a StringEditDialog.submit call with the
 * stored chatOrCode flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The string-edit field's keyboard action (send, go, done or Enter) submits the text. An Enter key
 * submits on its press; its release is only consumed.
 */
public final class SubmitEditorListener implements TextView.OnEditorActionListener {
    public final StringEditDialog dialog;
    public final boolean chatOrCode;

    public SubmitEditorListener(StringEditDialog dialog, boolean chatOrCode) {
        this.dialog = dialog;
        this.chatOrCode = chatOrCode;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event comes from the keyboard's own action button. A hardware Enter arrives as a
        // down event and then an up event, so only the down submits and the text is not sent
        // twice.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.submit(chatOrCode);
        }
        // Always true, so the field never runs its own handling of the action.
        return true;
    }
}
