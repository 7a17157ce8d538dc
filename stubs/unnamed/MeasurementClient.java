// Stand-in for Firebase Analytics' event queue: it keeps each event name and logs it.
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public final class MeasurementClient {
    /** The names of the events logged so far, for tests. */
    public final ArrayList<String> events = new ArrayList<>();

    public void enqueue(LogEventTask task) {
        events.add(task.name);
        Log.i("FA", "Logging event: " + task.name + " " + task.params);
    }
}
