/*
 * Runnable that updates a StateHolder's pending and current slots, according to a byte mode fixed
 * at construction.
 */
package unnamed;

import java.util.Objects;

public final class ResetTask implements Runnable {
   public final byte mode;
   public final StateHolder target;

   public ResetTask(StateHolder target, byte mode) {
      this.mode = mode;
      // Both branches reject a null target in the same way, so the mode only matters in run.
      switch (mode) {
         case 1:
            Objects.requireNonNull(target);
            this.target = target;
            break;
         default:
            Objects.requireNonNull(target);
            this.target = target;
      }
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      StateHolder target = this.target;
      // Mode 0 promotes the pending value to current; any other mode drops the pending value.
      switch (mode) {
         // The value is copied rather than moved, so pending still holds it after promotion.
         case 0:
            target.current = target.pending;
            break;
         default:
            target.pending = null;
      }
   }
}
