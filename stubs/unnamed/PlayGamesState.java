// Stand-in for the Play Games SDK state. The player is signed out unless a test sets signedIn.
package unnamed;

import android.app.Application;
import android.content.Context;

public final class PlayGamesState {
    public static boolean initialized;
    /** Test hook: whether the player is signed in to Play Games. */
    public static boolean signedIn;
    private static Application application;

    public static void initialize(Context context) {
        application = (Application) context.getApplicationContext();
        initialized = true;
    }

    public static Application getApplication() {
        return application;
    }
}
