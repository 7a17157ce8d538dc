// Stand-in for the AndroidX context-aware helper: the activity's context once it has one, and the
// listeners waiting for it.
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextAwareHelper {
    public Context context;
    public final CopyOnWriteArraySet<ContextAvailableListener> listeners = new CopyOnWriteArraySet<>();
}
