// Stand-in for the app-invite API, which is not rebuilt here: it keeps the invitations it is told
// to update on install and to convert.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppInvite {
    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {}

    public static final class AppInviteApi {
        public final List<String> updatedOnInstall = new ArrayList<>();
        public final List<String> converted = new ArrayList<>();

        /** Marks the invitation as installed. */
        public void updateInvitationOnInstall(GoogleApiClient client, String invitationId) {
            // The client is ignored and nothing is returned, whereas the real call returns a
            // PendingResult with the server's status.
            updatedOnInstall.add(invitationId);
        }

        /** Marks the invitation as converted. */
        public void convertInvitation(GoogleApiClient client, String invitationId) {
            converted.add(invitationId);
        }
    }
}
