package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

/**
 * Binder stub that unpacks incoming transactions and forwards each one to the matching listener
 * callback.
 */
public abstract class NonagonResponseStub extends BaseBinderStub implements NonagonResponseListener {
    public NonagonResponseStub() {
        super("com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Codes 1 to 3 each map to one callback, and any other code returns false with no reply
        // written. Fields are read in the order they were written, and the parcel must be fully
        // consumed.
        if (i == 1) {
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ParcelUtil.readTyped(parcel, ParcelFileDescriptor.CREATOR);
            ParcelUtil.enforceNoDataAvail(parcel);
            onResponse(parcelFileDescriptor);
        } else if (i == 2) {
            ResponseStatusParcel status = (ResponseStatusParcel) ParcelUtil.readTyped(parcel, ResponseStatusParcel.CREATOR);
            ParcelUtil.enforceNoDataAvail(parcel);
            onResponseStatus(status);
        } else if (i != 3) {
            return false;
        } else {
            // For code 3, the descriptor comes before the info, in the same order the sender wrote
            // them.
            ParcelFileDescriptor descriptor = (ParcelFileDescriptor) ParcelUtil.readTyped(parcel, ParcelFileDescriptor.CREATOR);
            ResponseInfoParcel info = (ResponseInfoParcel) ParcelUtil.readTyped(parcel, ResponseInfoParcel.CREATOR);
            ParcelUtil.enforceNoDataAvail(parcel);
            onResponseWithInfo(descriptor, info);
        }
        parcel2.writeNoException();
        return true;
    }
}
