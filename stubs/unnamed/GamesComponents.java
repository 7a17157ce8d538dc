// Stand-in for Play Games' per-application components.
package unnamed;

import android.app.Application;

public final class GamesComponents {
    public static GamesComponents forApplication(Application application) {
        return new GamesComponents();
    }
}
