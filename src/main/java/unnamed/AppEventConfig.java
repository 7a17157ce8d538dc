package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AppEventConfig extends SafeParcelableBase {
    public static final Parcelable.Creator<AppEventConfig> CREATOR = new AdsParcelCreator(6);
    public final AppEventListener listener;
    public final boolean isEnabled;
    public final IBinder token;

    public AppEventConfig(boolean z, IBinder iBinder, IBinder iBinder3) {
        this.isEnabled = z;
        AppEventListener listener;
        if (iBinder != null) {
            final int stubMarker = ListenerStub.stubMarker;
            final IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (queryLocalInterface instanceof AppEventListener) {
                listener = (AppEventListener) queryLocalInterface;
            } else {
                listener = new AppEventListenerProxy(iBinder);
            }
        } else {
            listener = null;
        }
        this.listener = listener;
        this.token = iBinder3;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = PreferenceUtils.beginHeader(20293, parcel);
        PreferenceUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.isEnabled ? 1 : 0);
        IBinder listener;
        if (this.listener == null) {
            listener = null;
        } else {
            listener = this.listener.asBinder();
        }
        PreferenceUtils.writeBinder(parcel, 2, listener);
        PreferenceUtils.writeBinder(parcel, 3, this.token);
        PreferenceUtils.finishHeader(headerStart, parcel);
    }
}
