// Stand-in for the AndroidX fragment host: the activity that owns the fragment manager.
package unnamed;

import android.app.Activity;

public final class HostContext {
    public final Activity owner;
    public final FragmentManager fragmentManager = new FragmentManager();

    public HostContext(Activity owner) {
        this.owner = owner;
    }
}
