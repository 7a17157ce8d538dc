// Stand-in for the AndroidX fragment manager: fragments added through show() wait in
// pendingFragments until executePendingActions, then follow the manager's state (1 created,
// 4 activity created or stopped, 5 started, 7 resumed, -1 destroyed).
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

public final class FragmentManager {
    public HostContext host;
    public int state;
    public boolean stopped;
    public boolean stateSaved;
    public Object transitioningOp;
    public final FragmentStore fragmentStore = new FragmentStore();
    public final FragmentNonConfig nonConfig = new FragmentNonConfig();
    public final ArrayList<Fragment> pendingFragments = new ArrayList<>();

    /** No <fragment> tags are supported, so every view is left to the platform. */
    public final LayoutInflater.Factory2 inflaterFactory = new LayoutInflater.Factory2() {
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            return null;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    };

    public void dispatchStateChange(int newState) {
        state = newState;
        executePendingActions(true);
    }

    /**
     * allowStateLoss is ignored; AndroidX throws here after state is saved when it is false.
     */
    public void executePendingActions(boolean allowStateLoss) {
        for (Fragment fragment : pendingFragments) {
            fragment.host = host;
            fragment.lifecycle.moveTo(LifecycleState.CREATED);
            fragmentStore.active.add(fragment);
        }
        pendingFragments.clear();
        for (Fragment fragment : fragmentStore.getFragments()) {
            fragment.moveToState(state);
        }
    }

    public void removeFragment(Fragment fragment) {
        pendingFragments.remove(fragment);
        if (fragmentStore.active.remove(fragment)) {
            fragment.moveToState(-1);
        }
    }

    public void cancelTransition() {
        transitioningOp = null;
    }

    public void dispatchDestroy() {
        dispatchStateChange(-1);
        fragmentStore.active.clear();
    }

    /** No fragment here has a context menu. */
    public boolean dispatchContextItemSelected() {
        return false;
    }

    public void noteStateNotSaved() {
        // AndroidX also clears stopped and notes child fragments; this stub does neither.
        stateSaved = false;
        nonConfig.isStateSaved = false;
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // One summary line; AndroidX's dump also lists each fragment and pending operation.
        writer.print(prefix);
        writer.println("FragmentManager state=" + state + " fragments=" + fragmentStore.active.size());
    }
}
