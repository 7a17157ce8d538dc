/*
 * A plain Dialog on the given context that also holds the StringEditDialog fragment it was made
 * for.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/** The string-edit dialog's window, made for the fragment that owns it. */
public final class InputDialog extends Dialog {
    public final StringEditDialog owner;

    public InputDialog(StringEditDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
