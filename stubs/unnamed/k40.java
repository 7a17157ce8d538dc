// Stand-in for the AndroidX loader view model: holds the activity's loaders (none are made here).
package unnamed;

import java.util.function.Supplier;

public final class k40 {
    public static final Supplier<Object> factory = k40::new;

    public final LoaderStore loaders = new LoaderStore();
}
