// Stand-in for the older Play Games API, which is not rebuilt here: each part keeps what it is
// given and answers from it (see each part).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
    public static final Achievements Achievements = new Achievements();
    public static final Events Events = new Events();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Invitations Invitations = new Invitations();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Players Players = new Players();

    private Games() {}

    /** The status of a call on the client: success, or sign-in required (4) when it is not connected. */
    public static Status status(GoogleApiClient client) {
        // The real Games class has no such method; the stub's loads use it, and 4 matches the
        // common status code for sign-in required.
        return client.isConnected() ? new Status(0, null, null, null) : new Status(4, "SIGN_IN_REQUIRED", null, null);
    }
}
