// Stand-in for the Play Games client. Signed out, every call fails with SIGN_IN_REQUIRED (4);
// signed in, UI intents are blank, the player has no achievements and the server auth code is fixed.
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class GamesApiClient {
    public GamesApiClient(GamesComponents components) {
    }

    public PendingTask run(Object call) {
        if (!PlayGamesState.signedIn) {
            return GmsHelpers.forException(new StatusException(new Status(4, "Sign-in required", null, null)));
        }
        Object result = null;
        if (call == GamesRequests.SERVER_ACCESS) {
            result = "stand-in-server-auth-code";
        } else if (call == GamesRequests.UI_INTENT || call == GamesOperation.UI_INTENT) {
            result = new Intent();
        } else if (call instanceof GamesOperation) {
            result = new AchievementResult();
        }
        return new PendingTask().complete(result, null);
    }
}
