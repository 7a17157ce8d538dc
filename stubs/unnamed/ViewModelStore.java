// Stand-in for the AndroidX view-model store: view models by key.
package unnamed;

import java.util.HashMap;

public final class ViewModelStore {
    public final HashMap<String, Object> map = new HashMap<>();
}
