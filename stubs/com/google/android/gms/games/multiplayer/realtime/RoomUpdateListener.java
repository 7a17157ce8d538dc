// Stand-in for Play Games' room update listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener {
    /** The room is connected. */
    void a(int statusCode, Room room);

    /** The room was left. */
    void b(int statusCode, String roomId);

    /** The room was created. */
    void b(int statusCode, Room room);

    /** The room was joined. */
    void c(int statusCode, Room room);
}
