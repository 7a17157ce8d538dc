/*
 * Sets the decor view's bottom padding from the IME inset each time insets are applied.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Insets listener on the string-edit dialog's decor view (kind 7, the only one used): from API 30
 * on, the dialog's content is lifted by the part of the window that the keyboard covers.
 */
public final class ViewCallback implements View.OnApplyWindowInsetsListener {
    public final StringEditDialog dialog;

    public ViewCallback(StringEditDialog dialog, byte kind) {
        this.dialog = dialog;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // WindowInsets.Type.ime() exists only from API 30, so older versions keep their padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A keyboard covering 900 px gives a bottom padding of 900. Once the keyboard hides,
            // the inset is 0 and the padding drops back.
            v.setPadding(0, 0, 0, insets.getInsets(WindowInsets.Type.ime()).bottom);
        }
        // Insets are passed on unconsumed.
        return insets;
    }
}
