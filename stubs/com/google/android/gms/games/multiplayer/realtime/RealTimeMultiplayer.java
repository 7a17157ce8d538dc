// Stand-in for Play Games real-time multiplayer, which is not rebuilt here: it keeps the rooms it
// is asked to create or join, the invitations dismissed and the messages sent; the room's events
// come from a test, except that leaving a room reports it left.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class RealTimeMultiplayer {
    /** A message sent: its data, room and recipient. */
    public static final class Sent {
        public final byte[] data;
        public final String roomId;
        public final String participantId;

        Sent(byte[] data, String roomId, String participantId) {
            this.data = data;
            this.roomId = roomId;
            this.participantId = participantId;
        }
    }

    public final List<RoomConfig> created = new ArrayList<>();
    public final List<RoomConfig> joined = new ArrayList<>();
    public final List<String> dismissed = new ArrayList<>();
    public final List<Sent> sent = new ArrayList<>();

    /** The player picker's intent. */
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean autoMatch) {
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
                .putExtra("minPlayers", minPlayers).putExtra("maxPlayers", maxPlayers);
    }

    /** Creates a room. */
    public void create(GoogleApiClient client, RoomConfig config) {
        // The config is only recorded: no room is made and no listener is called, whereas the real
        // call reports onRoomCreated to the config's listener; a test must deliver it.
        created.add(config);
    }

    /** Joins a room through the config's invitation. */
    public void join(GoogleApiClient client, RoomConfig config) {
        joined.add(config);
    }

    /** Dismisses an invitation. */
    public void dismissInvitation(GoogleApiClient client, String invitationId) {
        dismissed.add(invitationId);
    }

    /** Leaves the room; the listener hears that it was left. */
    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLeftRoom(0, roomId));
    }

    /** Sends a message (unreliably, as this form does in the API); returns its token. */
    public int sendUnreliableMessage(GoogleApiClient client, byte[] data, String roomId, String participantId) {
        sent.add(new Sent(data, roomId, participantId));
        return sent.size();
    }
}
