// Stand-in for the AndroidX view-model provider: one view model per class in the store, made by
// the factory on first use.
package unnamed;

import java.util.function.Supplier;

public final class ViewModelProviderImpl {
    public final ViewModelStore store;
    public final Supplier<Object> factory;

    public ViewModelProviderImpl(ViewModelStore store, Supplier<Object> factory) {
        this.store = store;
        this.factory = factory;
    }

    public Object get(Class<?> modelClass) {
        // Unlike AndroidX, a stored model is returned without checking its class.
        return store.map.computeIfAbsent(modelClass.getName(), key -> factory.get());
    }
}
