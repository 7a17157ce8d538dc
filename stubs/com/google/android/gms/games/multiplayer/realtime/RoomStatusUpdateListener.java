// Stand-in for Play Games' room status listener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {
    /** A peer-to-peer connection to the participant is up. */
    void onP2PConnected(String participantId);

    /** The peer-to-peer connection to the participant is down. */
    void onP2PDisconnected(String participantId);

    /** Connected to the room. */
    void onConnectedToRoom(Room room);

    /** Disconnected from the room. */
    void onDisconnectedFromRoom(Room room);

    /** Peers connected. */
    void onPeersConnected(Room room, List<String> participantIds);

    /** Peers joined. */
    void onPeerJoined(Room room, List<String> participantIds);

    /** Peers disconnected. */
    void onPeersDisconnected(Room room, List<String> participantIds);

    /** Peers declined. */
    void onPeerDeclined(Room room, List<String> participantIds);

    /** Peers left. */
    void onPeerLeft(Room room, List<String> participantIds);

    /** Peers were invited. */
    void onPeerInvitedToRoom(Room room, List<String> participantIds);

    /** The room is auto-matching. */
    void onRoomAutoMatching(Room room);

    /** The room is connecting. */
    void onRoomConnecting(Room room);
}
