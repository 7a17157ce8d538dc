/*
 * Connects back-press handlers owned by a BackCallbackOwner to a lazily built DispatcherState and
 * ties each handler to a lifecycle. addCallback ignores lifecycles that are already destroyed.
 * Otherwise it creates an inactive handler and adds it to the registry's handler set and to the
 * front of its queue. It then observes the lifecycle and records a closeable that removes the
 * observer. registerCallbacks adds two platform back-invoked registrations to the same registry,
 * each built with a different value.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedDispatcher$addCallback$observer$1;

import java.util.LinkedHashSet;

public final class BackCallbackDispatcher {

    public final Runnable onBackInvokedCallback;
    public final LazyValue dispatcherLazy;

    public BackCallbackDispatcher(Runnable runnable) {
        onBackInvokedCallback = runnable;
        DispatcherStateFactory init = new DispatcherStateFactory(0, this);
        // The dispatcher state is built on the first getDispatcher call rather than here, and its
        // factory receives this instance.
        dispatcherLazy = new LazyValue(init);
    }

    public final void addCallback(BackCallbackOwner owner, LifecycleSource lifecycle) {
        ObservedLifecycle state = lifecycle.getLifecycle();
        if (state.currentState == LifecyclePhase.DESTROYED) return;
        BackAvailabilityListener onBackAvailable = new BackAvailabilityListener(owner, lifecycle);
        BackHandler handler = new BackHandler(owner, onBackAvailable);
        owner.registrations.add(handler);
        handler.setActive(false);
        HandlerRegistry dispatcher = getDispatcher().registry;
        // Each handler is queued only once and may belong to a single registry.
        if (((LinkedHashSet) dispatcher.handlers).add(handler)) {
            HandlerQueue queue = (HandlerQueue) dispatcher.queue;
            // The set insertion has already succeeded when a handler bound to another registry is
            // rejected here, so the set keeps that entry.
            if (handler.registry != null) {
                throw new IllegalArgumentException("Handler '" + handler + "' is already registered with a dispatcher");
            }
            // Putting the handler at the head places the newest handler ahead of those added
            // earlier, and update then recomputes the queue.
            queue.handlers.addFirst(handler);
            handler.registry = dispatcher;
            queue.update();
        }

        OnBackPressedDispatcher$addCallback$observer$1 observer = new OnBackPressedDispatcher$addCallback$observer$1(handler, this, state);
        state.addObserver(observer);
        AutoCloseable removeObserver = () -> state.removeObserver(observer);
        // The observer is kept on the owner so it can later be removed through the owner's
        // closeables.
        owner.closeables.add(removeObserver);
    }

    public final DispatcherState getDispatcher() {
        return (DispatcherState) dispatcherLazy.getValue();
    }

    public final void registerCallbacks(OnBackInvokedDispatcher dispatcher) {
        BackInvokedRegistration onBackInvokedCallback1 = new BackInvokedRegistration(dispatcher, 0);
        getDispatcher().registry.register(onBackInvokedCallback1, 1);
        BackInvokedRegistration onBackInvokedCallback2 = new BackInvokedRegistration(dispatcher, 1000000);
        getDispatcher().registry.register(onBackInvokedCallback2, 0);
    }
}
