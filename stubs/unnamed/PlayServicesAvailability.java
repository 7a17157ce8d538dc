// Stand-in for Play services availability: services are always available, so making them
// available succeeds at once.
package unnamed;

import android.app.Activity;

public final class PlayServicesAvailability {
    public static final PlayServicesAvailability instance = new PlayServicesAvailability();

    public PendingTask makeAvailable(Activity activity) {
        return new PendingTask().complete(null, null);
    }
}
