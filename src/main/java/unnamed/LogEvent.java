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

   public LogEvent(long eventTimeMs, Integer numNum, ComplianceData complianceData, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkInfo networkConnectionInfo, ExperimentIds conId) {
      this.eventTimeMs = eventTimeMs;
      this.eventCode = numNum;
      this.complianceData = complianceData;
      this.eventUptimeMs = eventUptimeMs;
      this.sourceExtension = sourceExtension;
      this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
      this.timezoneOffsetSeconds = timezoneOffsetSeconds;
      this.networkConnectionInfo = networkConnectionInfo;
      this.experimentIds = conId;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (other instanceof Event) {
         Event event = (Event)other;
         LogEvent otherEvent = (LogEvent)event;
         long otherTimeMs = otherEvent.eventTimeMs;
         if (this.eventTimeMs == otherTimeMs) {
            Integer numI = otherEvent.eventCode;
            Integer num = this.eventCode;
            if ((num == null ? numI == null : num.equals(numI))) {
               ComplianceData otherCompliance = otherEvent.complianceData;
               ComplianceData compliance = this.complianceData;
               if ((compliance == null ? otherCompliance == null : compliance.equals(otherCompliance))) {
                  if (this.eventUptimeMs == otherEvent.eventUptimeMs) {
                     byte[] arr = event instanceof LogEvent ? otherEvent.sourceExtension : otherEvent.sourceExtension;
                     if (Arrays.equals(this.sourceExtension, arr)) {
                        String otherJson = otherEvent.sourceExtensionJsonProto3;
                        String json = this.sourceExtensionJsonProto3;
                        if ((json == null ? otherJson == null : json.equals(otherJson)) && this.timezoneOffsetSeconds == otherEvent.timezoneOffsetSeconds) {
                           NetworkInfo otherNetwork = otherEvent.networkConnectionInfo;
                           NetworkInfo netinf = this.networkConnectionInfo;
                           if ((netinf == null ? otherNetwork == null : netinf.equals(otherNetwork))) {
                              ExperimentIds conId2 = otherEvent.experimentIds;
                              ExperimentIds conId3 = this.experimentIds;
                              if (conId3 == null ? conId2 == null : conId3.equals(conId2)) {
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
      int hashAfterCode = ((((int)(timeMs ^ (timeMs >>> 32)) ^ 1000003) * 1000003 ^ ((num = this.eventCode) == null ? 0 : num.hashCode())) * 1000003);
      ComplianceData compliance = this.complianceData;
      int hashAfterCompliance = (hashAfterCode ^ (compliance == null ? 0 : compliance.hashCode())) * 1000003;
      int uptimeHash = (int)(uptimeMs ^ (uptimeMs >>> 32));
      long offsetSeconds = this.timezoneOffsetSeconds;
      String json = this.sourceExtensionJsonProto3;
      int hashAfterOffset = (((((hashAfterCompliance ^ uptimeHash) * 1000003 ^ Arrays.hashCode(this.sourceExtension)) * 1000003 ^ (json == null ? 0 : json.hashCode())) * 1000003 ^ (int)(offsetSeconds ^ (offsetSeconds >>> 32))) * 1000003);
      NetworkInfo network = this.networkConnectionInfo;
      int experimentHash = 0;
      int hashAfterNetwork = (hashAfterOffset ^ (network == null ? 0 : network.hashCode())) * 1000003;
      ExperimentIds conId = this.experimentIds;
      if (conId != null) {
         experimentHash = conId.hashCode();
      }
      return hashAfterNetwork ^ experimentHash;
   }

   @Override
   public final String toString() {
      long timeMs = this.eventTimeMs;
      Integer num = this.eventCode;
      ComplianceData complianceData = this.complianceData;
      long uptimeMs = this.eventUptimeMs;
      String string = Arrays.toString(this.sourceExtension);
      String str = this.sourceExtensionJsonProto3;
      long offsetSeconds = this.timezoneOffsetSeconds;
      NetworkInfo networkInfo = this.networkConnectionInfo;
      ExperimentIds conIds = this.experimentIds;
      StringBuilder sb = new StringBuilder(390);
      sb.append("LogEvent{eventTimeMs=");
      sb.append(timeMs);
      sb.append(", eventCode=");
      sb.append(num);
      sb.append(", complianceData=");
      sb.append(complianceData);
      sb.append(", eventUptimeMs=");
      sb.append(uptimeMs);
      sb.append(", sourceExtension=");
      sb.append(string);
      sb.append(", sourceExtensionJsonProto3=");
      sb.append(str);
      sb.append(", timezoneOffsetSeconds=");
      sb.append(offsetSeconds);
      sb.append(", networkConnectionInfo=");
      sb.append(networkInfo);
      sb.append(", experimentIds=");
      sb.append(conIds);
      sb.append("}");
      return sb.toString();
   }
}
