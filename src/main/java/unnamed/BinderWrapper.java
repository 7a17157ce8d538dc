/*
 * Wraps a raw IBinder so it can be passed where an IInterface is expected, and asBinder returns
 * the wrapped binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderWrapper implements IInterface {
    public final IBinder binder;

    public BinderWrapper(IBinder iBinder) {
        binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
