// Stand-in for AndroidX's back dispatcher core: its handlers and the inputs that feed it.
package unnamed;

import java.util.LinkedHashSet;

public final class BackDispatcherHub {
    public final LinkedHashSet<BackHandler> handlers = new LinkedHashSet<>();
    public final BackInputHandler inputHandler;

    public BackDispatcherHub(Runnable fallback) {
        inputHandler = new BackInputHandler(fallback);
    }

    public void addInput(BackCallbackBase input, int priority) {
        input.processor = inputHandler;
        inputHandler.inputs.put(input, priority);
        inputHandler.refresh();
    }
}
