// Stand-in for an AndroidX back handler: one registration of a callback in a dispatcher. It takes
// back presses only while enabled.
package unnamed;

public final class BackHandler {
    public final BackPressedCallback callback;
    public final Runnable onBack;
    public BackDispatcherHub dispatcher;
    public boolean enabled;

    public BackHandler(BackPressedCallback callback, Runnable onBack) {
        this.callback = callback;
        this.onBack = onBack;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (dispatcher != null) {
            dispatcher.inputHandler.refresh();
        }
    }
}
