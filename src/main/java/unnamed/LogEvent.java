/*
 * Immutable value object for one logged event. It holds wall-clock and uptime timestamps, an
 * optional code, compliance and network data, an extension payload in byte and JSON form, a
 * timezone offset and experiment ids. equals, hashCode and toString all walk the same nine fields
 * in declaration order. As a result, events built from equal parts compare equal, hash alike and
 * print alike, with the byte payload handled by content rather than by reference.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends Event {

   public final long eventTimeMs;
   public final Integer eventCode;
   public final ComplianceData complianceData;
   public final long eventUptimeMs;
   public final byte[] sourceExtension;
   public final String sourceExtensionJsonProto3;
   public final long timezoneOffsetSeconds;
   public final NetworkInfo networkConnectionInfo;
   public final ExperimentIds experimentIds;

   public LogEvent(long eventTimeMs, Integer eventCode, ComplianceData complianceData, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkInfo networkConnectionInfo, ExperimentIds experimentIds) {
      this.eventTimeMs = eventTimeMs;
      this.eventCode = eventCode;
      this.complianceData = complianceData;
      this.eventUptimeMs = eventUptimeMs;
      this.sourceExtension = sourceExtension;
      this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
      this.timezoneOffsetSeconds = timezoneOffsetSeconds;
      this.networkConnectionInfo = networkConnectionInfo;
      this.experimentIds = experimentIds;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      // Fields are checked one at a time in declaration order, and the first mismatch drops
      // through to return false. Nullable fields match only when both are null or equals agrees.
      if (other instanceof Event) {
         Event event = (Event)other;
         LogEvent otherEvent = (LogEvent)event;
         long otherTimeMs = otherEvent.eventTimeMs;
         if (this.eventTimeMs == otherTimeMs) {
            Integer otherCode = otherEvent.eventCode;
            Integer code = this.eventCode;
            if ((code == null ? otherCode == null : code.equals(otherCode))) {
               ComplianceData otherCompliance = otherEvent.complianceData;
               ComplianceData compliance = this.complianceData;
               if ((compliance == null ? otherCompliance == null : compliance.equals(otherCompliance))) {
                  if (this.eventUptimeMs == otherEvent.eventUptimeMs) {
                     byte[] otherExtension = event instanceof LogEvent ? otherEvent.sourceExtension : otherEvent.sourceExtension;
                     // Arrays.equals compares contents, so two separately built arrays holding the
                     // same bytes match, and a null array matches only another null.
                     if (Arrays.equals(this.sourceExtension, otherExtension)) {
                        String otherJson = otherEvent.sourceExtensionJsonProto3;
                        String json = this.sourceExtensionJsonProto3;
                        // The JSON text and the timezone offset are tested together, so a mismatch
                        // in either ends the comparison.
                        if ((json == null ? otherJson == null : json.equals(otherJson)) && this.timezoneOffsetSeconds == otherEvent.timezoneOffsetSeconds) {
                           NetworkInfo otherNetwork = otherEvent.networkConnectionInfo;
                           NetworkInfo network = this.networkConnectionInfo;
                           if ((network == null ? otherNetwork == null : network.equals(otherNetwork))) {
                              ExperimentIds otherExperimentIds = otherEvent.experimentIds;
                              ExperimentIds experimentIds = this.experimentIds;
                              if (experimentIds == null ? otherExperimentIds == null : experimentIds.equals(otherExperimentIds)) {
                                 return true;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         return false;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      Integer num;
      long timeMs = this.eventTimeMs;
      long uptimeMs = this.eventUptimeMs;
      // Long fields are folded to int as (int)(x ^ (x >>> 32)). For eventTimeMs = 2^32 + 5, the
      // shift gives 1, the XOR gives 2^32 + 4, and the cast keeps the low bits, 4.
      int hashAfterCode = ((((int)(timeMs ^ (timeMs >>> 32)) ^ 1000003) * 1000003 ^ ((num = this.eventCode) == null ? 0 : num.hashCode())) * 1000003);
      ComplianceData compliance = this.complianceData;
      int hashAfterCompliance = (hashAfterCode ^ (compliance == null ? 0 : compliance.hashCode())) * 1000003;
      int uptimeHash = (int)(uptimeMs ^ (uptimeMs >>> 32));
      long offsetSeconds = this.timezoneOffsetSeconds;
      String json = this.sourceExtensionJsonProto3;
      // Arrays.hashCode hashes the payload by content, which matches the content comparison in
      // equals. The uptime and offset longs are folded the same way as the event time.
      int hashAfterOffset = (((((hashAfterCompliance ^ uptimeHash) * 1000003 ^ Arrays.hashCode(this.sourceExtension)) * 1000003 ^ (json == null ? 0 : json.hashCode())) * 1000003 ^ (int)(offsetSeconds ^ (offsetSeconds >>> 32))) * 1000003);
      NetworkInfo network = this.networkConnectionInfo;
      int experimentHash = 0;
      int hashAfterNetwork = (hashAfterOffset ^ (network == null ? 0 : network.hashCode())) * 1000003;
      ExperimentIds experiments = this.experimentIds;
      if (experiments != null) {
         experimentHash = experiments.hashCode();
      }
      return hashAfterNetwork ^ experimentHash;
   }

   @Override
   public final String toString() {
      long timeMs = this.eventTimeMs;
      Integer code = this.eventCode;
      ComplianceData complianceData = this.complianceData;
      long uptimeMs = this.eventUptimeMs;
      String extensionText = Arrays.toString(this.sourceExtension);
      String json = this.sourceExtensionJsonProto3;
      long offsetSeconds = this.timezoneOffsetSeconds;
      NetworkInfo networkInfo = this.networkConnectionInfo;
      ExperimentIds experiments = this.experimentIds;
      StringBuilder sb = new StringBuilder(390);
      sb.append("LogEvent{eventTimeMs=");
      sb.append(timeMs);
      sb.append(", eventCode=");
      sb.append(code);
      sb.append(", complianceData=");
      sb.append(complianceData);
      sb.append(", eventUptimeMs=");
      sb.append(uptimeMs);
      sb.append(", sourceExtension=");
      sb.append(extensionText);
      sb.append(", sourceExtensionJsonProto3=");
      sb.append(json);
      sb.append(", timezoneOffsetSeconds=");
      sb.append(offsetSeconds);
      sb.append(", networkConnectionInfo=");
      sb.append(networkInfo);
      sb.append(", experimentIds=");
      sb.append(experiments);
      sb.append("}");
      return sb.toString();
   }
}
