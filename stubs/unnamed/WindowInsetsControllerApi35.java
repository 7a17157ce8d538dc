// Stand-in for the AndroidX window insets controller on API 35.
package unnamed;

import android.view.Window;

public final class WindowInsetsControllerApi35 extends WindowInsetsControllerCompat {
    public WindowInsetsControllerApi35(Window window, SoftwareKeyboardControllerCompat keyboardController, byte type) {
        super(window, keyboardController, type);
    }
}
