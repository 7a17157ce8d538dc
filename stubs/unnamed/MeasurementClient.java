// Stand-in for Firebase Analytics' event queue: it keeps and logs each event with its parameters.
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public final class MeasurementClient {
    /** The events logged so far, for tests: each name, then its parameters if it has any. */
    public final ArrayList<String> events = new ArrayList<>();

    public void enqueue(LogEventTask task) {
        events.add(task.params == null ? task.name : task.name + " " + task.params);
        Log.i("FA", "Logging event: " + task.name + " " + task.params);
    }
}
