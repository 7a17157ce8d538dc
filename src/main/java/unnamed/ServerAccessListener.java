/*
 * Receives the result of a server-auth-code request. For a token request it answers native code
 * through postLoginAdapterGetSignInTokenResponse whether the request succeeded or not; otherwise
 * it only logs the signed-in state.
 */
package unnamed;

import android.util.Log;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/**
 * Gets the server auth code that PlayServicesContext.handleGpgsAuthResult requests once the player
 * is signed in. For a sign-in-token request (reportFailure) it answers native with the code, or
 * with an empty token on failure; the implicit check at start has no one to answer.
 */
public final class ServerAccessListener implements CompleteListener {
    public final PlayServicesContext owner;
    public final Boolean reportFailure;
    public final String extraData;
    public final int index;

    public ServerAccessListener(PlayServicesContext owner, Boolean reportFailure, String extraData, int index) {
        this.owner = owner;
        this.reportFailure = reportFailure;
        this.extraData = extraData;
        this.index = index;
    }

    @Override
    public void onComplete(PendingTask task) {
        if (!reportFailure) {
            Log.v("BombSquad", "GPGS authentication result: signed in.");
            return;
        }
        String token = "";
        if (task.isSuccessful()) {
            // On success the task's result, cast to String, becomes the token.
            token = (String) task.getResult();
        } else {
            AdsUtils.logWarning("GPGS sign-in-token response fail; server access request failed ("
                    + task.getException() + ").");
        }
        // The index goes as its decimal string, between the extra data and the token; for example,
        // index 3 sends "3".
        BallisticaJniBridge.postLoginAdapterGetSignInTokenResponse(
                extraData, Integer.toString(index), token);
    }
}
