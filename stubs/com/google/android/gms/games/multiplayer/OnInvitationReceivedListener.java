// Stand-in for Play Games' invitation listener.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    /** An invitation arrived. */
    void onInvitationReceived(Invitation invitation);

    /** The invitation with this id was withdrawn. */
    void onInvitationRemoved(String invitationId);
}
