// Stand-in for AndroidX's store of a fragment manager's added fragments.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FragmentStore {
    public final ArrayList<Fragment> active = new ArrayList<>();

    /** A copy, so the fragments may change while a caller walks it. */
    public List<Fragment> getFragments() {
        return new ArrayList<>(active);
    }
}
