/*
 * Defines a message type of ad settings, with one shared default instance that is registered at
 * class load. The base class calls dynamicMethod with an operation code, and the method returns
 * one of the following: an initialization flag, a schema descriptor, a new instance, a builder,
 * the default instance, or a parser that is created lazily. Read access goes through getters for
 * the interval, auto-refresh and enabled values.
 */
package unnamed;

public final class AdSettings extends ProtoMessage {
    // Field names are resolved reflectively through the message schema.
    private int zza;
    /**
     * Stays 5000 unless the message sets it; getIntervalMillis returns it.
     */
    private int zzc = 5000;
    private boolean zzb;
    private boolean zze;
    private boolean zzd;
    private boolean zzf;
    private static final AdSettings DEFAULT_INSTANCE = new AdSettings();
    /**
     * Built on first request in dynamicMethod and declared volatile, so the double-checked locking
     * there publishes a fully constructed parser to other threads.
     */
    private static volatile MessageParser parser;

    static {
        ProtoMessage.registerDefaultInstance(AdSettings.class, DEFAULT_INSTANCE);
    }

    public static AdSettings getDefaultInstance() {
        return AdSettings.DEFAULT_INSTANCE;
    }

    public final int getIntervalMillis() {
        return this.zzc;
    }

    public final boolean getAutoRefresh() {
        return this.zze;
    }

    @Override
    public final Object dynamicMethod(final int method, final ProtoMessage message) {
        final int ordinal = FieldType.toOrdinal(method);
        switch (ordinal) {
            default:
                throw null;
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessage(AdSettings.DEFAULT_INSTANCE, "",
                        new Object[]{"", "", "", "", "", ""});
            case 3:
                return new AdSettings();
            case 4:
                return new MessageWrapper(AdSettings.DEFAULT_INSTANCE);
            case 5:
                return AdSettings.DEFAULT_INSTANCE;
            case 6:
                // Reads the volatile field once without the lock, then checks again under the
                // class lock, so callers racing here all get the same LazyParser.
                final MessageParser parser = AdSettings.parser;
                if (parser == null) {
                    synchronized (AdSettings.class) {
                        final MessageParser parser2 = AdSettings.parser;
                        if (parser2 == null) {
                            AdSettings.parser = new LazyParser(AdSettings.DEFAULT_INSTANCE);
                            return AdSettings.parser;
                        }
                        return parser2;
                    }
                }
                return parser;
        }
    }

    public final boolean getEnabled() {
        return this.zzb;
    }
}
