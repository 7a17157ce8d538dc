// Stand-in for the dispatcher object that OnBackPressedHelper creates lazily.
package unnamed;

public final class BackDispatcher {
    public final BackDispatcherHub hub;

    public BackDispatcher(Runnable fallback) {
        hub = new BackDispatcherHub(fallback);
    }
}
