// Stand-in for AndroidX's lifecycle observer of a back handler: the handler takes back presses
// while the owner is started, and leaves the dispatcher when the owner is destroyed.
package unnamed;

public final class LifecycleBackObserver {
    public final BackHandler handler;
    public final OnBackPressedHelper helper;
    public final LifecycleRegistry lifecycle;

    public LifecycleBackObserver(BackHandler handler, OnBackPressedHelper helper, LifecycleRegistry lifecycle) {
        this.handler = handler;
        this.helper = helper;
        this.lifecycle = lifecycle;
    }

    public void onStateChanged(LifecycleEvent event) {
        switch (LifecycleSwitchMap.$SwitchMap$unnamed$LifecycleEvent[event.ordinal()]) {
            case 1:
                handler.setEnabled(handler.callback.enabled);
                break;
            case 2:
                handler.setEnabled(false);
                break;
            case 3: {
                lifecycle.removeObserver(this);
                handler.callback.cancellables.remove(handler);
                BackDispatcherHub hub = helper.getDispatcher().hub;
                hub.handlers.remove(handler);
                hub.inputHandler.handlerStack.remove(handler);
                handler.dispatcher = null;
                hub.inputHandler.refresh();
                break;
            }
            default:
                break;
        }
    }
}
