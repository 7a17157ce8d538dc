package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OnPaidEventListenerStub extends BinderStub implements IOnPaidEventListener {
    public OnPaidEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    /**
     * A null binder gives null. A binder from the same process returns its local object; any other
     * binder gets a proxy.
     */
    public static IOnPaidEventListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
        if (queryLocalInterface instanceof IOnPaidEventListener) {
            return (IOnPaidEventListener) queryLocalInterface;
        }
        return new OnPaidEventProxy(obj);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean onTransact(int i, Parcel data, Parcel parcel) {
        // Code 1 reads the AdValue parcel and replies with no exception. Code 2 replies with 1,
        // matching isReady(). Any other code returns false, meaning it is not handled.
        if (i == 1) {
            ParcelUtils.readParcelable(data, AdValueParcel.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            parcel.writeNoException();
            return true;
        } else if (i != 2) {
            return false;
        } else {
            parcel.writeNoException();
            ClassLoader classLoader = ParcelUtils.classLoader;
            parcel.writeInt(1);
            return true;
        }
    }

    @Override
    public final void onPaidEvent(AdValueParcel adValue) {
    }
}
