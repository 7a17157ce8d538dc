/*
 * Passes a Set to SetBase and offers a reset applying Reason.DEFAULT.
 */
package unnamed;

import java.util.Set;

public final class SetHolder extends SetBase {

   public final void resetToDefault() {
      super.apply(Reason.DEFAULT);
   }

   public SetHolder(Set dataSet) {
      super(dataSet);
   }
}
