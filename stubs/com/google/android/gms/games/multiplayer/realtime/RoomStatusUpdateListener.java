// Stand-in for Play Games' room status listener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {
    /** A peer-to-peer connection to the participant is up. */
    void c(String participantId);

    /** The peer-to-peer connection to the participant is down. */
    void b(String participantId);

    /** Connected to the room. */
    void b(Room room);

    /** Disconnected from the room. */
    void a(Room room);

    /** Peers connected. */
    void a(Room room, List<String> participantIds);

    /** Peers joined. */
    void b(Room room, List<String> participantIds);

    /** Peers disconnected. */
    void c(Room room, List<String> participantIds);

    /** Peers declined. */
    void d(Room room, List<String> participantIds);

    /** Peers left. */
    void e(Room room, List<String> participantIds);

    /** Peers were invited. */
    void f(Room room, List<String> participantIds);

    /** The room is auto-matching. */
    void c(Room room);

    /** The room is connecting. */
    void d(Room room);
}
