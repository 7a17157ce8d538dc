// Stand-in for FragmentActivity's context-available listener (kind 1, the only one used): attaches
// the fragment manager to its host once the activity has a context.
package unnamed;

import net.brararel.bombsquad.MainActivity;

public final class ContextAvailableListener {
    public final MainActivity activity;

    public ContextAvailableListener(MainActivity activity, byte kind) {
        this.activity = activity;
    }

    public void onAvailable(BaseComponentActivity context) {
        activity.fragmentController.attachHost();
    }
}
