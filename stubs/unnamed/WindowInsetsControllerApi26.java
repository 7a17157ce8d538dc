// Stand-in for the AndroidX window insets controller on API 26 to 29.
package unnamed;

import android.view.Window;

public final class WindowInsetsControllerApi26 extends WindowInsetsControllerCompat {
    public WindowInsetsControllerApi26(Window window, WindowInsetsHolder holder, byte type) {
        super(window, holder, type);
    }
}
