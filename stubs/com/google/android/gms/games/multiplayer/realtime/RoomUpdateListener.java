// Stand-in for Play Games' room update listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener {
    /** The room is connected. */
    void onRoomConnected(int statusCode, Room room);

    /** The room was left. */
    void onLeftRoom(int statusCode, String roomId);

    /** The room was created. */
    void onRoomCreated(int statusCode, Room room);

    /** The room was joined. */
    void onJoinedRoom(int statusCode, Room room);
}
