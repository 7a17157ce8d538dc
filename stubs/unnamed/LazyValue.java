// Stand-in for a lazy value: computed by its initializer on the first getValue() and kept.
package unnamed;

import java.util.function.Supplier;

public final class LazyValue {
    public Supplier<Object> initializer;
    public Object value;

    public LazyValue(Supplier<Object> initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
