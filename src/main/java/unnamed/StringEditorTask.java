/*
 * Copies the stored fields into an argument Bundle for a new StringEditDialog. It then shows the
 * dialog through the activity's support fragment manager under the tag "stringEditor".
 */
package unnamed;

import android.os.Bundle;

import net.brararel.bombsquad.MainActivity;

/**
 * Shows the string editor dialog. The native arguments map by position onto the dialog's keys:
 * title, initial text, maximum length, password flag and kind ("chat", "code" or other).
 */
public final class StringEditorTask implements Runnable {
    public final MainActivity activity;
    public final String title;
    public final String initialValue;
    public final int maxLength;
    public final boolean isPassword;
    public final String kind;

    public StringEditorTask(MainActivity activity, String title, String initialValue, int maxLength,
            boolean isPassword, String kind) {
        this.activity = activity;
        this.title = title;
        this.initialValue = initialValue;
        this.maxLength = maxLength;
        this.isPassword = isPassword;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("initialValue", initialValue);
        args.putInt("maxLength", maxLength);
        args.putBoolean("isPassword", isPassword);
        args.putString("kind", kind);
        StringEditDialog dialog = new StringEditDialog();
        // The Bundle goes straight into the dialog's arguments field, under the key names written
        // above.
        dialog.arguments = args;
        // Each run makes a new dialog, so two runs add two editors under the same tag.
        dialog.show(activity.getSupportFragmentManager(), "stringEditor");
    }
}
