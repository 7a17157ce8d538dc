// Stand-in for a Play Games player.
package com.google.android.gms.games;

public final class Player {
    private final String id;
    private final String displayName;

    public Player(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The player's id. */
    public String getPlayerId() {
        return id;
    }
}
