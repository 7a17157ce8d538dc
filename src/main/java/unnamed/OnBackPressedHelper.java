/*
 * Connects back callbacks to a lazily created dispatcher hub. addCallback wraps a callback in a
 * handler and puts it at the front of the hub's handler stack. It ties the handler to the owner's
 * lifecycle through an observer, and stores that observer's removal on the callback.
 * registerWithDispatcher feeds a platform back dispatcher into the same hub.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import java.util.LinkedHashSet;

/**
 * Registers back-press callbacks tied to a lifecycle and hooks them into an
 * {@link android.window.OnBackInvokedDispatcher}.
 */
public final class OnBackPressedHelper {
  public final Runnable callback;
  public final LazyValue dispatcherLazy;

  public OnBackPressedHelper(Runnable callback) {
    this.callback = callback;
    dispatcherLazy =
        new LazyValue(
            new LazyInitializer(this, (byte) 1));
  }

  public final void addCallback(
      LifecycleProvider owner,
      BackCallback onBackPressedCallback) {
    // getClass() serves as a null check, throwing NullPointerException for a null callback.
    onBackPressedCallback.getClass();
    LifecycleRegistry lifecycle = owner.obtainLifecycle();
    if (lifecycle.state == LifecycleState.DESTROYED) {
      return;
    } else {
      BackHandler handler = new BackHandler(onBackPressedCallback, new LifecycleBackCallback(owner, onBackPressedCallback));
      onBackPressedCallback.cancellables.add(handler);
      // New handlers start disabled.
      handler.setEnabled(false);

      BackDispatcherHub dispatcher = getDispatcher().hub;
      dispatcher.getClass();
      // Set add returns false for a handler already present, so a duplicate is not pushed onto the
      // stack again.
      if (((LinkedHashSet) dispatcher.handlers).add(handler)) {
        BackInputHandler inputHandler = dispatcher.inputHandler;
        if (handler.dispatcher != null) {
          throw new IllegalArgumentException("Handler '" + handler + "' is already registered with a dispatcher");
        }
         // addFirst puts the newest handler at the front, and refresh then updates the input
         // handler with the new stack.
         inputHandler.handlerStack.addFirst(handler);
        handler.dispatcher = dispatcher;
          inputHandler.refresh();
      }

      LifecycleBackObserver observer = new LifecycleBackObserver(handler, this, lifecycle);
      lifecycle.addObserver(observer);
      AutoCloseable closeable = () -> lifecycle.removeObserver(observer);

      onBackPressedCallback.closeables.add(closeable);
    }
  }


  public final BackDispatcher getDispatcher() {
    return (BackDispatcher) dispatcherLazy.getValue();
  }

  /**
   * Hooks the same invoker into the hub twice, at the default and the overlay priority, with the
   * flags 1 and 0.
   */
  public final void registerWithDispatcher(
      OnBackInvokedDispatcher invoker) {
    getDispatcher()
        .hub
        .addInput(
            new BackInvokeHandler(invoker, OnBackInvokedDispatcher.PRIORITY_DEFAULT), 1);
    getDispatcher()
        .hub
        .addInput(
            new BackInvokeHandler(invoker, OnBackInvokedDispatcher.PRIORITY_OVERLAY), 0);
  }
}
