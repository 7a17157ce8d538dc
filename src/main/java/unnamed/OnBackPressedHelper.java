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

  /**
   * Does nothing for an owner that is already DESTROYED. Otherwise the handler starts disabled and
   * is tied to the owner's lifecycle through an observer.
   */
  public final void addCallback(
      LifecycleProvider owner,
      BackCallback onBackPressedCallback) {
    onBackPressedCallback.getClass();
    l30 lyfcycle = owner.obtainLifecycle();
    if (lyfcycle.state == f30.DESTROYED) {
      return;
    } else {
      BackHandler eval = new BackHandler(onBackPressedCallback, new LifecycleBackCallback(owner, onBackPressedCallback));
      onBackPressedCallback.cancellables.add(eval);
      eval.setEnabled(false);

      BackDispatcherHub dispatcher = getDispatcher().hub;
      dispatcher.getClass();
      // A LinkedHashSet add returns false for a duplicate, so a handler already in the hub is not
      // pushed again.
      if (((LinkedHashSet) dispatcher.handlers).add(eval)) {
        BackInputHandler onBackInvoked = (BackInputHandler) dispatcher.inputHandler;
        if (eval.dispatcher != null) {
          // A handler may belong to only one dispatcher at a time.
          throw new IllegalArgumentException(("Handler '" + eval + "' is already registered with a dispatcher").toString());
        }
         // addFirst puts the newest handler at the front of the stack.
         onBackInvoked.handlerStack.addFirst(eval);
        eval.dispatcher = dispatcher;
          onBackInvoked.refresh();
      }

      LifecycleBackObserver observer = new LifecycleBackObserver(eval, this, lyfcycle);
      lyfcycle.addObserver(observer);
      // Kept in the callback's closeables so that closing them detaches the lifecycle observer.
      AutoCloseable closeable = () -> lyfcycle.removeObserver(observer);

      onBackPressedCallback.closeables.add(closeable);
    }
  }


  /**
   * The dispatcher is created lazily on the first call and reused after that.
   */
  public final BackDispatcher getDispatcher() {
    return (BackDispatcher) dispatcherLazy.getValue();
  }

  /**
   * Hooks the same invoker into the hub twice, with the arguments 0 and 1000000 and the flags 1
   * and 0.
   */
  public final void registerWithDispatcher(
      OnBackInvokedDispatcher invoker) {
    getDispatcher()
        .hub
        .addInput(
            new BackInvokeHandler(invoker, 0), 1);
    getDispatcher()
        .hub
        .addInput(
            new BackInvokeHandler(invoker, 1000000), 0);
  }
}
