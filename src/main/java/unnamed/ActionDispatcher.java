/*
 * Turns each listener callback into an action object and hands it to the inherited dispatch, which
 * works over the listener set given at construction. Reset sends a shared constant action. The
 * others wrap their argument together with a byte tag, and the two flag setters share one action
 * type told apart by tag 2 or 3.
 */
package unnamed;

import java.util.Set;

public final class ActionDispatcher extends ListenerSet implements DispatchListener {
   public ActionDispatcher(Set listeners) {
      super(listeners);
   }

   @Override
   public final void reset() {
      this.dispatch(ListenerActions.RESET);
   }

   @Override
   public final void onRequest(ActionRequest request) {
      // The request is wrapped with tag 20, the same tag onEvent uses with a different action
      // class.
      RequestAction action = new RequestAction(request, (byte)20);
      this.dispatch(action);
   }

   @Override
   public final void setEnabled(boolean enabled) {
      FlagAction action = new FlagAction((byte)2, enabled);
      this.dispatch(action);
   }

   @Override
   public final void onEvent(ActionRequest event) {
      EventAction action = new EventAction(event, (byte)20);
      this.dispatch(action);
   }

   @Override
   public final void setActive(boolean active) {
      FlagAction action = new FlagAction((byte)3, active);
      this.dispatch(action);
   }

   @Override
   public final void onUpdate(ActionRequest update) {
      UpdateAction action = new UpdateAction(update, (byte)21);
      this.dispatch(action);
   }
}
