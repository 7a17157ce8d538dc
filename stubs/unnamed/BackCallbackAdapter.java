// Stand-in for AndroidX's platform back callback: passes the platform's back press to the input.
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final BackInvokeHandler input;

    public BackCallbackAdapter(BackInvokeHandler input) {
        this.input = input;
    }

    @Override
    public void onBackInvoked() {
        input.onBackInvoked();
    }
}
