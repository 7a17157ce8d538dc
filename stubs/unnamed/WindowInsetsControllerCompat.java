// Stand-in for the AndroidX window insets controller. Type 0 works through the legacy system UI
// flags, with the keyboard controller as target; any other type drives the platform controller.
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsControllerCompat {
    public final int type;
    public final Object target;
    public final Window window;

    public WindowInsetsControllerCompat(Window window, SoftwareKeyboardControllerCompat keyboardController, byte type) {
        this.type = type;
        this.window = window;
        target = type == 0 ? keyboardController : window.getInsetsController();
    }

    /** Hidden system bars come back by a swipe, for a short while. */
    public void prepare() {
        if (type != 0) {
            ((WindowInsetsController) target)
                    .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(
                    (decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_IMMERSIVE)
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void addSystemUiFlag(int flag) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flag);
    }
}
