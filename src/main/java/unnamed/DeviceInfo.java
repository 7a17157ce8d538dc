/*
 * Holds one device's description as a message: eleven scalar and string fields, a repeated list of
 * ItemMessage entries and an extras list. Each setter stores its value and ors its own distinct
 * bit into bitField0, and the string setters reject null before touching anything. dispatch serves
 * the message runtime by case number, handing out the shared default instance, fresh instances,
 * builders, schema data or a lazily built parser. All of these hang off the DEFAULT_INSTANCE
 * created and registered in the static block.
 */
package unnamed;

public final class DeviceInfo extends GeneratedMessage {
   public final void addEntry(ItemMessage entry) {
      ProtoList list = entries;
      // A list that is not flagged mutable is first swapped for a mutable copy whose capacity is
      // double the current size, e.g. 4 entries gives room for 8; with 0 entries the requested
      // capacity is 0.
      if (!((ImmutableList) entries).mutable) {
         int size = list.size();
         entries = entries.mutableCopyWithCapacity(size + size);
      }
      entries.add(entry);
   }

   public final void clearEntries() {
      // Replaces the reference rather than clearing in place, so the previous list object itself
      // is left as it was.
      entries = EmptyList.EMPTY;
   }

   public final void setTimestampMs(long timestampMs) {
      this.bitField0 |= 1;
      this.timestampMs = timestampMs;
   }

   public final void setDeviceModel(String deviceModel) {
      // getClass() throws NullPointerException on null before the bit or field is touched, so a
      // rejected call changes nothing; the other string setters follow the same pattern.
      deviceModel.getClass();
      bitField0 |= 2;
      this.deviceModel = deviceModel;
   }

   public final void setOsVersion(String osVersion) {
      osVersion.getClass();
      bitField0 |= 4;
      this.osVersion = osVersion;
   }

   public final void setLocale(String locale) {
      locale.getClass();
      bitField0 |= 8;
      this.locale = locale;
   }

   public final void setAppVersion(String appVersion) {
      appVersion.getClass();
      bitField0 |= 32;
      this.appVersion = appVersion;
   }

   public final void setInstallTimeMs(long installTimeMs) {
      bitField0 |= 64;
      this.installTimeMs = installTimeMs;
   }

   public final void setBuildId(String buildId) {
      buildId.getClass();
      bitField0 |= 128;
      this.buildId = buildId;
   }

   public final void setSessionId(String sessionId) {
      sessionId.getClass();
      bitField0 |= 256;
      this.sessionId = sessionId;
   }

   public final void setFirstSeenMs(long firstSeenMs) {
      bitField0 |= 512;
      this.firstSeenMs = firstSeenMs;
   }

   public final void setLastSeenMs(long lastSeenMs) {
      bitField0 |= 1024;
      this.lastSeenMs = lastSeenMs;
   }

   public final void setPlatform(int platform) {
      // Stores the argument minus one, e.g. passing 1 stores 0; bit 16 is set after the value is
      // written.
      this.platform = platform - 1;
      this.bitField0 |= 16;
   }

   private static final DeviceInfo DEFAULT_INSTANCE;
   private static volatile Parser PARSER;

   static {
      DeviceInfo defaultInstance = new DeviceInfo();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessage.registerDefaultInstance(DeviceInfo.class, defaultInstance);
   }

   public static DeviceInfoBuilder newBuilder() {
      return (DeviceInfoBuilder) DEFAULT_INSTANCE.newBuilderInstance();
   }

   private long timestampMs;
   private ProtoList entries;
   private String deviceModel;
   private String osVersion;
   private String locale;
   private int platform;
   private String appVersion;
   private long installTimeMs;
   private String buildId;
   private String sessionId;
   private long firstSeenMs;
   private long lastSeenMs;
   private ExtensionList extras;
   /**
    * Bits by setter: 1 timestampMs, 2 deviceModel, 4 osVersion, 8 locale, 16 platform, 32
    * appVersion, 64 installTimeMs, 128 buildId, 256 sessionId, 512 firstSeenMs, 1024 lastSeenMs.
    */
   private int bitField0;

   public DeviceInfo() {
      // Every string field starts non-null and both lists start as shared empty instances.
      this.entries = EmptyList.EMPTY;
      this.deviceModel = "";
      this.osVersion = "";
      this.locale = "";
      this.appVersion = "";
      this.buildId = "";
      this.sessionId = "";
      this.extras = EmptyExtensions.EMPTY;
   }

   @Override
   public final Object dispatch(int method, GeneratedMessage arg) {
      int methodCase;
      getParser:
      {
         // Case 0 returns byte 1, 2 returns schema data, 3 a fresh instance, 4 a builder, 5 the
         // shared default, and 6 falls through to the parser; any other case throws
         // NullPointerException.
         methodCase = FieldType.getCase(method);
         if (methodCase == 0) {
            return ((byte) 1);
         } else if (methodCase == 2) {
            Object[] objects = new Object[]{"",
                    "",
                    ItemMessage.class,
                    "",
                    "",
                    "",
                    "",
                    "",
                    ItemType.verifier,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""};
            DeviceInfo defaultInstance = DEFAULT_INSTANCE;
            return new RawMessage(defaultInstance, "", objects);
         } else if (methodCase == 3) {
            return new DeviceInfo();
         } else if (methodCase == 4) {
            return new DeviceInfoBuilder(DEFAULT_INSTANCE);
         } else if (methodCase == 5) {
            return DEFAULT_INSTANCE;
         } else {
            if (methodCase == 6) {
               break getParser;
            }
            throw null;
         }
      }

      Parser parser = PARSER;
      // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully built
      // parser, and the second read under the class lock keeps two threads from each creating
      // their own.
      if (parser == null) {
         synchronized (DeviceInfo.class) {
            Parser par2 = PARSER;
            if (par2 == null) {
               par2 = new LazyParser(DEFAULT_INSTANCE);
               PARSER = par2;
            }

            return par2;
         }
      } else {
         return parser;
      }
   }
}
