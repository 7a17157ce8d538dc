// Stand-in for the AndroidX window insets controller on API 26 to 29.
package unnamed;

import android.view.Window;

public final class WindowInsetsControllerApi26 extends WindowInsetsControllerCompat {
    public WindowInsetsControllerApi26(Window window, SoftwareKeyboardControllerCompat keyboardController, byte type) {
        super(window, keyboardController, type);
    }
}
