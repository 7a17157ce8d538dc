/*
 * Carries one deferred call to the owner's measurement service, chosen by a byte kind, and runs it
 * when the inherited task framework calls execute. Each branch reads owner.service at run time and
 * checks it is not null before use, so the service must be set by then. The first constructor
 * passes true to the superclass and the error constructor passes false.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsTask extends BackgroundTask {
   public final byte kind;
   public final Object payload;
   public final MeasurementClient owner;

   public AnalyticsTask(MeasurementClient owner, Object payload, byte kind) {
      super(owner, true);
      this.kind = kind;
      this.payload = payload;
      this.owner = owner;
   }

   @Override
   public final void execute() {
      byte kind = this.kind;
      MeasurementClient owner = this.owner;
      Object payload = this.payload;
      MeasurementService service;
      // Each kind forwards the payload to a different service call.
      switch (kind) {
         case 0:
            service = owner.service;
            Checks.checkNotNull(service);
            // Sends the inherited timestamp along with the bundle.
            service.setConditionalUserProperty((Bundle)payload, this.timestamp);
            break;
         case 1:
            service = owner.service;
            Checks.checkNotNull(service);
            // The caller's upload callback is wrapped together with a reference to this task.
            service.retrieveAndUploadBatches(new UploadCallback(this, (UploadBatchesCallback)payload));
            break;
         case 2:
            service = owner.service;
            Checks.checkNotNull(service);
            service.logHealthData(5, "Error with data collection. Data lost.", new WrappedObject((Throwable)payload), new WrappedObject(null), new WrappedObject(null));
            break;
         // Every kind other than 0, 1 or 2 lands here, so the payload is cast to a listener proxy.
         default:
            service = owner.service;
            Checks.checkNotNull(service);
            service.registerOnMeasurementEventListener((EventListenerProxy)payload);
      }
   }

   /**
    * Fixed to kind 2, so execute reports the throwable to the service as lost data.
    */
   public AnalyticsTask(MeasurementClient owner, Throwable error) {
      super(owner, false);
      this.kind = (byte)2;
      this.payload = error;
      this.owner = owner;
   }
}
