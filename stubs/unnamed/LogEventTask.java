// Stand-in for Firebase Analytics' log-event task.
package unnamed;

import android.os.Bundle;

public final class LogEventTask {
    public final String name;
    public final Bundle params;

    public LogEventTask(MeasurementClient client, String origin, String name, Bundle params, boolean flag) {
        this.name = name;
        this.params = params;
    }
}
