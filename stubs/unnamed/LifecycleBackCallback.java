// Stand-in for AndroidX's back action of a lifecycle-bound callback: runs the callback.
package unnamed;

public final class LifecycleBackCallback implements Runnable {
    public final BackPressedCallback callback;

    public LifecycleBackCallback(LifecycleProvider owner, BackPressedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handleOnBackPressed();
    }
}
