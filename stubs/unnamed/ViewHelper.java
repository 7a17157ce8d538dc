// Stand-in for the AndroidX view helper that sets a view's window-insets listener.
package unnamed;

import android.view.View;

public final class ViewHelper {
    public static void attach(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
