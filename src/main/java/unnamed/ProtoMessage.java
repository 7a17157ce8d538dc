/*
 * Message type with three millisecond fields that start at -1, plus a shared default instance
 * created and registered with GeneratedMessage when the class loads. dynamicMethod maps a method
 * number through FieldType.toIndex and returns the object for that index. The choices are a byte
 * 1, a RawMessage over the default instance, a fresh instance, a MessageWrapper, the default
 * instance itself, or a parser that is built once and then reused.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessage {

    private int bitField0_;
    private long startMillis;
    private long endMillis;
    private long intervalMillis;

    static {
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.register(ProtoMessage.class, instance);
    }

    /**
     * Every new instance, including the registered default, starts with all three times at -1.
     */
    public ProtoMessage() {
        this.startMillis = -1L;
        this.endMillis = -1L;
        this.intervalMillis = -1L;
    }

    private static final ProtoMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage message) {
        switch (FieldType.toIndex(method)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                ProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessage(defaultInstance, "", objArr);
            case 3:
                return new ProtoMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                // Double-checked locking. The volatile PARSER lets later calls skip the lock once
                // it is set, and the second read inside the lock stops two threads from each
                // building a parser.
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Index 1 and any other unlisted index end here, where throw null raises a
                // NullPointerException.
                throw null;
        }
    }
}
