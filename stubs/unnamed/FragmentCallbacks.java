// Stand-in for FragmentActivity's configuration (kind 0) and new-intent (kind 1) listeners: both
// note that the fragment state is no longer saved.
package unnamed;

import java.util.function.Consumer;

import net.brararel.bombsquad.MainActivity;

public final class FragmentCallbacks implements Consumer<Object> {
    public final MainActivity activity;

    public FragmentCallbacks(MainActivity activity, byte kind) {
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        activity.fragmentController.noteStateNotSaved();
    }
}
