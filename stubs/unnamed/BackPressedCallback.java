// Stand-in for the AndroidX back-press callback: the base of BackCallback. Its handlers and the
// closeables that detach them are kept on it.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BackPressedCallback {
    public boolean enabled;
    public final CopyOnWriteArrayList<BackHandler> cancellables = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<AutoCloseable> closeables = new CopyOnWriteArrayList<>();

    public BackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
