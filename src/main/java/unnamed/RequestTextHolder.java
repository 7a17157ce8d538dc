/*
 * Holds an optional text value. clear drops it, and describe returns its string form, or an empty
 * string when no value is set.
 */
package unnamed;

public final class RequestTextHolder extends DescribableBase {
   public TextValue value;

   @Override
   public final void clear() {
      this.value = null;
   }

   @Override
   public final String describe() {
      TextValue current = this.value;
      if (current == null) {
         return "";
      } else {
         return current.toString();
      }
   }
}
