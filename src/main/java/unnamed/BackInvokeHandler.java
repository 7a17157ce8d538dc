/*
 * Registers a back-navigation callback with an OnBackInvokedDispatcher at a fixed priority when
 * enabled, and removes it when disabled. The registered flag makes repeated calls with the same
 * value do nothing, so the dispatcher never sees a double registration or a stray unregister.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackInvokeHandler extends BackCallbackBase {
    public final OnBackInvokedCallback callback;
    public final OnBackInvokedDispatcher dispatcher;
    public final int priority;
    public boolean registered;

    public BackInvokeHandler(OnBackInvokedDispatcher dispatcher, int priority) {
        this.dispatcher = dispatcher;
        this.priority = priority;
        // On exactly API 33 the dispatcher gets a method reference to onBackInvoked; on every
        // other level it gets this handler wrapped in a BackCallbackAdapter.
        this.callback = (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) ?
                          this::onBackInvoked :
                          new BackCallbackAdapter(this);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Enabling twice or disabling twice changes nothing, because each branch also checks the
        // registered flag.
        if (enabled && !registered) {
            dispatcher.registerOnBackInvokedCallback(priority, callback);
            registered = true;
            return;
        }
        if (!enabled && registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback);
            registered = false;
        }
    }
}
