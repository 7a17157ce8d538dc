/*
 * Chained call that stores an int type narrowed to a byte and reports it back through getType.
 */
package unnamed;

public abstract class TypedRequest extends ChainedCall implements Typed {
   public final byte type;

   public TypedRequest(int type, Callback parent) {
      super(parent);
      // Values outside -128 to 127 wrap around; for example, 200 is stored as -56, and getType
      // then returns -56.
      this.type = (byte)type;
   }

   @Override
   public final int getType() {
      return this.type;
   }

   @Override
   public final String toString() {
      // Without a parent the call is rendered like a lambda.
      if (this.parent == null) {
         // The getClass result is discarded, so this line only throws if the default renderer is
         // null.
         LambdaRenderers.DEFAULT.getClass();
         return LambdaRenderer.render(this);
      } else {
         return super.toString();
      }
   }
}
