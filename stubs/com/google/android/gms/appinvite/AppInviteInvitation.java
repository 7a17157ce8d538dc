// Stand-in for the app-invite UI, which is not rebuilt here: its intent carries what the invite is
// built with, and its result carries the ids of the invitations sent.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
    public static final String ACTION = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {}

    /** The ids of the invitations that the invite UI sent. */
    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = resultCode == Activity.RESULT_OK && data != null
                ? data.getStringArrayExtra(EXTRA_INVITATION_IDS) : null;
        return ids != null ? ids : new String[0];
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        /** Sets the message. */
        public IntentBuilder setMessage(CharSequence message) {
            // This stub makes no length check, whereas the real builder rejects a message longer
            // than its maximum length with an IllegalArgumentException.
            intent.putExtra("message", message);
            return this;
        }

        /** Sets the e-mail subject. */
        public IntentBuilder setEmailSubject(String emailSubject) {
            intent.putExtra("emailSubject", emailSubject);
            return this;
        }

        /** Sets the deep link. */
        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra("deepLink", deepLink);
            return this;
        }

        /** Builds the intent. */
        public Intent build() {
            return intent;
        }
    }
}
