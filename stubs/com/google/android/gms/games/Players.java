// Stand-in for Play Games' players: the signed-in player and the friends that a test sets.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.List;

public final class Players {
    /** Test hooks: the signed-in player, and the friends who play the game too. */
    public Player current;
    public final List<Player> friends = new ArrayList<>();

    /** The current player's id. */
    public String getCurrentPlayerId(GoogleApiClient client) {
        // A client that is not connected gives null here, whereas the real API throws an
        // IllegalStateException.
        return client.isConnected() && current != null ? current.getPlayerId() : null;
    }

    /** The current player. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? current : null;
    }

    /** Loads the friends who play the game too. */
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<>(new LoadPlayersResult(Games.status(client),
                new AbstractDataBuffer<>(client.isConnected() ? friends : new ArrayList<>())));
    }

    public static final class LoadPlayersResult {
        private final Status status;
        private final AbstractDataBuffer<Player> players;

        LoadPlayersResult(Status status, AbstractDataBuffer<Player> players) {
            this.status = status;
            this.players = players;
        }

        public Status getStatus() {
            return status;
        }

        /** The players. */
        public AbstractDataBuffer<Player> getPlayers() {
            return players;
        }
    }
}
