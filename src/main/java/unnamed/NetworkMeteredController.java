/*
 * A constraint controller built on the base class with its state tracker, carrying a log tag made
 * with the shared prefix helper.
 */
package unnamed;

public final class NetworkMeteredController extends ConstraintControllerBase {
    public static final String TAG;

    static {
        TAG = WorkLog.tagWithPrefix("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(final ConstraintStateTracker tracker) {
        super(tracker);
    }
}
