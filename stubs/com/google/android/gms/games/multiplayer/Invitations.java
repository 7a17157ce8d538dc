// Stand-in for Play Games invitations: the listener that invitations reach (a test delivers them).
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Invitations {
    public OnInvitationReceivedListener listener;

    /** The invitation inbox's intent. */
    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }

    /** Registers the listener. */
    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        this.listener = listener;
    }
}
