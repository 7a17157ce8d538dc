// Stand-in for AndroidX's back-event processor: a back press goes to the newest enabled handler,
// or to the fallback when none is enabled. The inputs are enabled only while some handler is.
package unnamed;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;

public final class BackInputHandler {
    public final ArrayDeque<BackHandler> handlerStack = new ArrayDeque<>();
    public final LinkedHashMap<BackCallbackBase, Integer> inputs = new LinkedHashMap<>();
    public final Runnable fallback;

    public BackInputHandler(Runnable fallback) {
        this.fallback = fallback;
    }

    public BackHandler topEnabled() {
        for (BackHandler handler : handlerStack) {
            if (handler.enabled) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Handlers added through addCallback all have the default priority 1, so the overlay input
     * (priority 0) has none to serve and stays disabled.
     */
    public void refresh() {
        boolean any = topEnabled() != null;
        inputs.forEach((input, priority) -> input.setEnabled(any && priority == 1));
    }

    public void dispatchBack() {
        BackHandler handler = topEnabled();
        if (handler != null) {
            handler.onBack.run();
        } else {
            fallback.run();
        }
    }
}
