// Stand-in for the AndroidX fragment: it follows its manager's state, started from state 5 on and
// destroyed below 0. These fragments have no view, so viewLifecycleOwner stays null.
package unnamed;

import android.os.Bundle;

/**
 * AndroidX also runs onCreate, onResume and onPause between these states; this stub calls only
 * onStart, onStop and onDestroy.
 */
public class Fragment {
    public HostContext host;
    public ViewLifecycleOwner viewLifecycleOwner;
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public Bundle arguments;
    public boolean started;
    public FragmentManager childManager;

    public final FragmentManager getChildManager() {
        if (childManager == null) {
            childManager = new FragmentManager();
        }
        return childManager;
    }

    public final void moveToState(int newState) {
        if (newState >= 5 && !started) {
            started = true;
            lifecycle.moveTo(LifecycleState.STARTED);
            onStart();
        } else if (newState < 5 && started) {
            started = false;
            onStop();
            lifecycle.moveTo(LifecycleState.CREATED);
        }
        if (newState < 0 && lifecycle.state != LifecycleState.DESTROYED) {
            onDestroy();
            lifecycle.moveTo(LifecycleState.DESTROYED);
        }
    }

    public void onStart() {}

    public void onStop() {}

    public void onDestroy() {}
}
