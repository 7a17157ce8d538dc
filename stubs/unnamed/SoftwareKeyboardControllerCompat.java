// Stand-in for the AndroidX soft-keyboard controller of a view.
package unnamed;

import android.view.View;

public final class SoftwareKeyboardControllerCompat {
    public final SoftwareKeyboardControllerImpl impl;

    public SoftwareKeyboardControllerCompat(View view) {
        impl = new SoftwareKeyboardControllerImpl(view);
    }
}
