/*
 * Turns incoming binder transactions into calls on the NonagonResponseListener methods, which
 * subclasses implement. The descriptor string given to the superclass names the interface this
 * stub answers for.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

public abstract class NonagonResponseStub extends BaseBinderStub implements NonagonResponseListener {
    public NonagonResponseStub() {
        super("com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ParcelUtil.readTyped(data, ParcelFileDescriptor.CREATOR);
            ParcelUtil.enforceNoDataAvail(data);
            onResponse(parcelFileDescriptor);
        } else if (code == 2) {
            ResponseStatusParcel status = (ResponseStatusParcel) ParcelUtil.readTyped(data, ResponseStatusParcel.CREATOR);
            ParcelUtil.enforceNoDataAvail(data);
            onResponseStatus(status);
        } else if (code != 3) {
            return false;
        } else {
            // Code 3 reads the file descriptor before the info parcel, so the sender must write
            // them in that order.
            ParcelFileDescriptor descriptor = (ParcelFileDescriptor) ParcelUtil.readTyped(data, ParcelFileDescriptor.CREATOR);
            ResponseInfoParcel info = (ResponseInfoParcel) ParcelUtil.readTyped(data, ResponseInfoParcel.CREATOR);
            ParcelUtil.enforceNoDataAvail(data);
            onResponseWithInfo(descriptor, info);
        }
        reply.writeNoException();
        return true;
    }
}
