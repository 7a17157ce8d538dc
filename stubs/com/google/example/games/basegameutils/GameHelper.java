// Stand-in for BaseGameUtils' GameHelper over Play Games sign-in, which is not rebuilt here. The
// player is signed in only while a test sets PlayGamesState.signedIn: a start (while automatic
// sign-in is allowed and no sign-out came after the last sign-in by the user) or a sign-in by the
// user connects then, and the listener hears the outcome.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import unnamed.PlayGamesState;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private int maxAutoSignInAttempts = 3;
    private int autoSignInAttempts;
    /** Off from a sign-out until the user signs in again. */
    private boolean connectOnStart = true;
    /** Test hook: the invitation that the game was opened with. */
    public String invitationId;

    public GameHelper(Activity activity, int clientsToUse) {}

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (connectOnStart && autoSignInAttempts < maxAutoSignInAttempts) {
            autoSignInAttempts++;
            connect();
        }
    }

    public void onStop() {
        Log.v("GameHelper", "disconnecting on stop");
        client.connected = false;
    }

    public void beginUserInitiatedSignIn() {
        connectOnStart = true;
        connect();
    }

    private void connect() {
        // The result is whatever PlayGamesState.signedIn holds at this moment, with no sign-in
        // screen or resolution, whereas the real helper connects the client and may show one.
        client.connected = PlayGamesState.signedIn;
        if (client.connected) {
            listener.onSignInSucceeded();
        } else {
            listener.onSignInFailed();
        }
    }

    /** The sign-in here has no resolution screen, so no result is its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public void signOut() {
        connectOnStart = false;
        client.connected = false;
    }

    public void disconnect() {
        client.connected = false;
    }

    public String getInvitationId() {
        return invitationId;
    }

    /** A sign-in here fails only as the player's cancel, never with an error. */
    public boolean hasSignInError() {
        return false;
    }
}
