/*
 * Lite protobuf message with four int fields, each defaulting to 1000, and a presence bit field.
 * The static block registers the shared default instance before any dynamicMethod call uses it.
 * dynamicMethod returns schema info for ordinal 2, a new message for 3, a builder for 4 and null
 * otherwise.
 */
package unnamed;

public final class ConfigProto extends LiteMessage {
    private static final ConfigProto DEFAULT_INSTANCE;
    private int bitField0_;
    private int timeoutMillis_ = 1000;
    private int retryLimit_ = 1000;
    private int maxSize_ = 1000;
    private int batchSize_ = 1000;

    static {
        ConfigProto defaultInstance = new ConfigProto();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ConfigProto.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (LangUtils.ordinalOf(method)) {
            case 2:
                FieldVerifier verifier = FieldVerifier.instance;
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", verifier, "", verifier, "", verifier, "", verifier});
            case 3:
                return new ConfigProto();
            case 4:
                return new ConfigProtoBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
