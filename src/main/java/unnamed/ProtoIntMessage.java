/*
 * Message type with one int field plus a presence bit field that answers the base class's generic
 * method calls through enumEquality.
 */
package unnamed;

public final class ProtoIntMessage extends BaseMessage {
   private static final ProtoIntMessage DEFAULT_INSTANCE = new ProtoIntMessage();
   private int bitField;
   private int value;

   @Override
   public final Object enumEquality(int method, BaseMessage other) {
      // The method code is mapped to an index first, and any index other than 2, 3 or 4 returns
      // null.
      int index = ProtoMethods.index(method);
      // 2: message layout, 3: new instance, 4: new builder
      switch(index) {
         case 2:
            Object[] fields = new Object[]{"", "", ValueCheckers.DEFAULT};
            return new MessageLayout(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new ProtoIntMessage();
         case 4:
            return new MessageBuilder(DEFAULT_INSTANCE);
         default:
            return null;
      }
   }

   static {
      // Registers the shared default instance with the base class when the class loads. The layout
      // and the builder both refer to that instance.
      BaseMessage.registerDefault(ProtoIntMessage.class, DEFAULT_INSTANCE);
   }
}
