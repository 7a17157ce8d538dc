// Stand-in for a Play Games real-time room.
package com.google.android.gms.games.multiplayer.realtime;

public final class Room {
    private final String id;

    public Room(String id) {
        this.id = id;
    }

    /** The room's id. */
    public String getRoomId() {
        return id;
    }
}
