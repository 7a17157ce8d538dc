/*
 * A message type with five int fields that start at nonzero defaults and one that starts at zero.
 * It has a shared default instance registered at class load, and dynamicMethod answers base-class
 * requests.
 */
package unnamed;

public final class RetryConfig extends MessageBase {
    private static final RetryConfig DEFAULT_INSTANCE = new RetryConfig();
    // Field names are resolved reflectively through the message schema.
    private int zzd = 14;
    private int zze = 11;
    private int zzf = 60;
    private int zzg = 13;
    private int zzh = 11;
    private int zzb;

    static {
        MessageBase.registerDefaultInstance(RetryConfig.class, RetryConfig.DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(final int method) {
        // Codes are offset by one: code 1 gives the byte 1, code 3 the schema, code 4 a new
        // instance, code 5 a builder and code 6 the default instance.
        switch (method - 1) {
            default:
                throw null;
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(RetryConfig.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new RetryConfig();
            case 4:
                return new RetryConfigBuilder(RetryConfig.DEFAULT_INSTANCE);
            case 5:
                return RetryConfig.DEFAULT_INSTANCE;
        }
    }
}
