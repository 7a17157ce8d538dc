/*
 * Forwards lifecycle callbacks to the inherited dispatch over the listener set. Start and clear
 * send shared constant actions, and events are wrapped with byte tag 22.
 */
package unnamed;

import java.util.Set;

public final class ListenerDispatcher extends ListenerSet implements LifecycleListener {
   public ListenerDispatcher(Set listeners) {
      super(listeners);
   }

   @Override
   public final void onStart() {
      this.dispatch(ListenerActions.START);
   }

   @Override
   public final void onEvent(ListenerEvent event) {
      ListenerEventAction action = new ListenerEventAction(event, (byte)22);
      this.dispatch(action);
   }

   /**
    * Only this callback synchronizes on the dispatcher, so concurrent clears run one at a time.
    */
   @Override
   public final synchronized void onClear() {
      this.dispatch(ClearActions.CLEAR);
   }
}
