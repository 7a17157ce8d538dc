/*
 * Client-side binder proxy for an event handler. onEvent sends transaction 1 carrying the event
 * fields, and id sends transaction 2 and reads one int from the reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class EventHandlerProxy extends BaseBinderProxy implements EventHandler {
    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", 5);
    }

    @Override
    public final void onEvent(long timestamp, Bundle bundle, String origin, String name) {
        Parcel data = obtainData();
        // The write order is origin, name, bundle, then timestamp, unlike the parameter order, and
        // the receiving side must read the fields in this order.
        data.writeString(origin);
        data.writeString(name);
        ParcelCodec.writeParcelable(data, bundle);
        data.writeLong(timestamp);
        transact(1, data);
    }

    @Override
    public final int id() {
        Parcel reply = transactForReply(2, obtainData());
        int id = reply.readInt();
        // The reply is recycled here because only the int is returned to the caller.
        reply.recycle();
        return id;
    }
}
