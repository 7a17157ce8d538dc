// Stand-in for a Play Games real-time message: its sender and data.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
    private final String senderId;
    private final byte[] data;

    public RealTimeMessage(String senderId, byte[] data) {
        this.senderId = senderId;
        this.data = data;
    }

    /** The sender's participant id. */
    public String getSenderParticipantId() {
        return senderId;
    }

    /** The data. */
    public byte[] getMessageData() {
        return data;
    }
}
