// Stand-in for the AndroidX loader view model: holds the activity's loaders (none are made here).
package unnamed;

import java.util.function.Supplier;

public final class LoaderViewModel {
    public static final Supplier<Object> factory = LoaderViewModel::new;

    public final LoaderStore loaders = new LoaderStore();
}
