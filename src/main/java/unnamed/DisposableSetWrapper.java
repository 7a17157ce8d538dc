/*
 * Wraps a Set via SetBase; notifyChange passes a NOTIFY action to SetBase's listeners.
 */
package unnamed;

import java.util.Set;

public final class DisposableSetWrapper extends SetBase implements Notifiable {
    @Override
    public final void notifyChange() {
        this.notifyListeners(ListenerActions.NOTIFY);
    }

    public DisposableSetWrapper(final Set set) {
        super(set);
    }
}
