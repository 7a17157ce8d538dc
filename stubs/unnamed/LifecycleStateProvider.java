// Stand-in for FragmentActivity's saved-state provider "android:support:lifecycle" (kind 1, the
// only one used): brings started fragments down to CREATED and stops the fragment lifecycle.
package unnamed;

import android.os.Bundle;

import net.brararel.bombsquad.MainActivity;

public final class LifecycleStateProvider {
    public final MainActivity activity;

    public LifecycleStateProvider(MainActivity activity, byte kind) {
        this.activity = activity;
    }

    public Bundle saveState() {
        while (MainActivity.stopFragmentsRecursive(activity.getSupportFragmentManager())) {
            // Repeat until a pass changes nothing.
        }
        activity.lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
        return new Bundle();
    }
}
