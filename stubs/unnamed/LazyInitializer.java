// Stand-in for the initializer of OnBackPressedHelper's dispatcher (kind 1, the only one used);
// the helper's callback becomes the dispatcher's fallback.
package unnamed;

import java.util.function.Supplier;

public final class LazyInitializer implements Supplier<Object> {
    public final OnBackPressedHelper owner;

    public LazyInitializer(OnBackPressedHelper owner, byte kind) {
        this.owner = owner;
    }

    @Override
    public Object get() {
        return new BackDispatcher(owner.callback);
    }
}
