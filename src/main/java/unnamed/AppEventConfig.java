/*
 * A parcelable that carries an enabled flag, an optional event listener and a binder token across
 * process boundaries. The constructor turns the raw listener binder into a listener object, and
 * writeToParcel turns it back into a binder. writeToParcel then writes the flag, listener binder
 * and token as fields 1 to 3 inside one header.
 */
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

    public AppEventConfig(boolean isEnabled, IBinder listenerBinder, IBinder token) {
        this.isEnabled = isEnabled;
        AppEventListener listener;
        if (listenerBinder != null) {
            final int stubMarker = ListenerStub.stubMarker;
            // queryLocalInterface returns a local object only when the binder lives in this
            // process under that descriptor; for a remote binder it gives null, so the proxy
            // branch wraps the raw binder instead.
            final IInterface queryLocalInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (queryLocalInterface instanceof AppEventListener) {
                listener = (AppEventListener) queryLocalInterface;
            } else {
                listener = new AppEventListenerProxy(listenerBinder);
            }
        } else {
            listener = null;
        }
        this.listener = listener;
        this.token = token;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every field write must sit between beginHeader, which returns the header start, and
        // finishHeader, which closes that header at the end.
        int headerStart = PreferenceUtils.beginHeader(20293, parcel);
        // Field 1 is the boolean, written as an int of 1 or 0 after a header declaring field 1
        // with size 4.
        PreferenceUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.isEnabled ? 1 : 0);
        IBinder listenerBinder;
        if (this.listener == null) {
            listenerBinder = null;
        } else {
            listenerBinder = this.listener.asBinder();
        }
        // A null listener is written as a null binder in field 2.
        PreferenceUtils.writeBinder(parcel, 2, listenerBinder);
        PreferenceUtils.writeBinder(parcel, 3, this.token);
        PreferenceUtils.finishHeader(headerStart, parcel);
    }
}
