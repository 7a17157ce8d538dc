// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

import android.util.Pair;

public final class EventLogTask implements Runnable {
    public EventLogTask(EventLogger logger, String eventName, Pair[] params, byte kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
