/*
 * Receives paid-event callbacks over Binder under one interface descriptor. asInterface returns a
 * local listener directly when the binder is in this process and wraps remote binders in a proxy.
 * onTransact decodes incoming calls by their transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OnPaidEventListenerStub extends BinderStub implements IOnPaidEventListener {
    public OnPaidEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    public static IOnPaidEventListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Only a local object that already implements the listener is returned as is; anything
        // else gets wrapped in a new proxy.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
        if (queryLocalInterface instanceof IOnPaidEventListener) {
            return (IOnPaidEventListener) queryLocalInterface;
        }
        return new OnPaidEventProxy(binder);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Code 1 reads an AdValueParcel, checks that no data remains and acknowledges the call.
        // Code 2 replies with 1, the same true that isReady gives locally. Every other code
        // returns false to report it unhandled.
        if (code == 1) {
            ParcelUtils.readParcelable(data, AdValueParcel.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            reply.writeNoException();
            return true;
        } else if (code != 2) {
            return false;
        } else {
            reply.writeNoException();
            ClassLoader classLoader = ParcelUtils.classLoader;
            reply.writeInt(1);
            return true;
        }
    }

    @Override
    public final void onPaidEvent(AdValueParcel adValue) {
    }
}
