// Stand-in for a Play Games room configuration: the listeners, and the invitation to accept or the
// players to invite.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.List;

public final class RoomConfig {
    public final RoomUpdateListener updateListener;
    public final RealTimeMessageReceivedListener messageListener;
    public final RoomStatusUpdateListener statusListener;
    public final String invitationId;
    public final List<String> invitees;

    private RoomConfig(Builder b) {
        updateListener = b.updateListener;
        messageListener = b.messageListener;
        statusListener = b.statusListener;
        invitationId = b.invitationId;
        invitees = b.invitees;
    }

    /** A builder for a room whose updates reach the listener. */
    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static final class Builder {
        private final RoomUpdateListener updateListener;
        private RealTimeMessageReceivedListener messageListener;
        private RoomStatusUpdateListener statusListener;
        private String invitationId;
        private final List<String> invitees = new ArrayList<>();

        private Builder(RoomUpdateListener updateListener) {
            this.updateListener = updateListener;
        }

        /** The invitation to accept. */
        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        /** The players to invite. */
        public Builder addPlayersToInvite(List<String> playerIds) {
            invitees.addAll(playerIds);
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            statusListener = listener;
            return this;
        }

        public RoomConfig build() {
            // This stub makes no checks, whereas the real build rejects a config that has no
            // message listener.
            return new RoomConfig(this);
        }
    }
}
