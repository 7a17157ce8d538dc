/*
 * A message of eight long timing fields, each starting at -1, with presence bits kept in zza. Each
 * setter writes its field and sets that field's bit. newBuilder gets a builder from the shared
 * default instance registered at class load. dynamicMethod serves base-class requests and creates
 * the parser lazily.
 */
package unnamed;

public final class TimingMessage extends ProtoMessage {
    // Field names are resolved reflectively through the message schema.
    private int zza;
    /**
     * Every timing stays at -1 until a setter replaces it and marks its bit in zza.
     */
    private long zzc = -1L;
    private long zzf = -1L;
    private long zzb = -1L;
    private long zzg = -1L;
    private long zzh = -1L;
    private long zzi = -1L;
    private long zzd = -1L;
    private long zze = -1L;
    private static final TimingMessage DEFAULT_INSTANCE;
    private static volatile MessageParser parser;

    static {
        // The default instance is assigned and registered in one statement, so it exists before
        // any other static use.
        ProtoMessage.registerDefaultInstance(TimingMessage.class, DEFAULT_INSTANCE = new TimingMessage());
    }

    public static TimingMessageBuilder newBuilder() {
        return (TimingMessageBuilder) TimingMessage.DEFAULT_INSTANCE.createBuilder();
    }

    public final void setStartTime(final long startTime) {
        // Bits are 0x1 for the start time and 0x4, 0x8, 0x10 and 0x20 for durations A to D; for
        // example, after setStartTime and setDurationB, zza is 0x1 | 0x8 = 0x9.
        this.zza |= 0x1;
        this.zzb = startTime;
    }

    public final void setDurationA(final long durationA) {
        this.zza |= 0x4;
        this.zzd = durationA;
    }

    public final void setDurationB(final long durationB) {
        this.zza |= 0x8;
        this.zze = durationB;
    }

    public final void setDurationC(final long durationC) {
        this.zza |= 0x10;
        this.zzf = durationC;
    }

    public final void setDurationD(final long durationD) {
        this.zza |= 0x20;
        this.zzg = durationD;
    }

    @Override
    public final Object dynamicMethod(final int method, final ProtoMessage message) {
        final int ordinal = FieldType.toOrdinal(method);
        Object result = null;
        switch (ordinal) {
            default:
                throw null;
            case 0:
                result = (byte) 1;
                break;
            case 2:
                result = new RawMessage(TimingMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", "", "", "", "" });
                break;
            case 3:
                result = new TimingMessage();
                break;
            case 4:
                result = new TimingMessageBuilder(TimingMessage.DEFAULT_INSTANCE);
                break;
            case 5:
                result = TimingMessage.DEFAULT_INSTANCE;
                break;
            case 6: {
                // The unsynchronized read of the volatile field skips the lock once a parser
                // exists; the recheck under the lock stops two threads from each creating one.
                final MessageParser parser2 = TimingMessage.parser;
                if (parser2 == null) {
                    synchronized (TimingMessage.class) {
                        result = TimingMessage.parser;
                        if (result == null) {
                            result = new LazyParser(TimingMessage.DEFAULT_INSTANCE);
                            TimingMessage.parser = (MessageParser)result;
                        }
                        // Leaves the switch with result holding the existing or new parser,
                        // skipping the assignment after the synchronized block.
                        break;
                    }
                }
                result = parser2;
                break;
            }
        }
        return result;
    }
}
