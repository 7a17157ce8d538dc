/*
 * Forwards a click on the dialog's submit button to StringEditDialog.submit, passing along the
 * chatOrCode flag it was built with.
 */
package unnamed;

import android.view.View;

/** The string-edit dialog's send/run/done button: submits the text. */
public final class SubmitClickListener implements View.OnClickListener {
    public final StringEditDialog dialog;
    /**
     * Handed unchanged to submit on every click.
     */
    public final boolean chatOrCode;

    public SubmitClickListener(StringEditDialog dialog, boolean chatOrCode) {
        this.dialog = dialog;
        this.chatOrCode = chatOrCode;
    }

    @Override
    public final void onClick(View v) {
        dialog.submit(chatOrCode);
    }
}
