// Stand-in for a Play Games participant.
package com.google.android.gms.games.multiplayer;

public final class Participant {
    private final String displayName;

    public Participant(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
