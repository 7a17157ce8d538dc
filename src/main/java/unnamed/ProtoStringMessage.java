/*
 * Message type with one string field plus a presence bit field that answers the base class's
 * generic method calls through enumEquality, which is registered with its default instance at
 * class load.
 */
package unnamed;

public final class ProtoStringMessage extends BaseMessage {
   private static final ProtoStringMessage DEFAULT_INSTANCE = new ProtoStringMessage();
   private int bitField;
   private String name;

   public ProtoStringMessage() {
      // The name starts as an empty string rather than null.
      this.name = "";
   }

   @Override
   public final Object enumEquality(int method, BaseMessage other) {
      int index = ProtoMethods.index(method);
      // 2: message layout, 3: new instance, 4: new builder
      switch(index) {
         case 2:
            // This layout has two entries, while the int message adds a third entry with a value
            // checker.
            Object[] fields = new Object[]{"", ""};
            return new MessageLayout(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new ProtoStringMessage();
         case 4:
            return new MessageBuilder(DEFAULT_INSTANCE);
         default:
            return null;
      }
   }

   static {
      BaseMessage.registerDefault(ProtoStringMessage.class, DEFAULT_INSTANCE);
   }
}
