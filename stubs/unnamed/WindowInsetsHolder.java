// Stand-in for the AndroidX soft-keyboard controller of a view.
package unnamed;

import android.view.View;

public final class WindowInsetsHolder {
    public final InsetsAnimationHandler impl;

    public WindowInsetsHolder(View view) {
        impl = new InsetsAnimationHandler(view);
    }
}
