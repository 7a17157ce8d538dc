// Stand-in for the app-invite referral helper, which is not rebuilt here. An invite's referral is
// the install referrer "invitation_id=<id>&deep_link=<link>" (URL-encoded) that a referral
// broadcast carries; the helper carries it over to another intent, marked as come with the
// install, and reads it back.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteReferral {
    private static final String OPENED_FROM_PLAY_STORE = "com.google.android.gms.appinvite.OPENED_FROM_PLAY_STORE";

    private AppInviteReferral() {}

    /** Copies the referral of {@code referral} into {@code target} and returns {@code target}. */
    public static Intent addPlayStoreReferrerToIntent(Intent referral, Intent target) {
        String referrer = referral.getStringExtra("referrer");
        if (referrer != null) { target.putExtra("referrer", referrer); }
        return target.putExtra(OPENED_FROM_PLAY_STORE, true);
    }

    private static String param(Intent intent, String name) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        return referrer == null ? null : Uri.parse("?" + referrer).getQueryParameter(name);
    }

    /** The invite's deep link. */
    public static String getDeepLink(Intent intent) {
        return param(intent, "deep_link");
    }

    /** The invitation's id. */
    public static String getInvitationId(Intent intent) {
        return param(intent, "invitation_id");
    }

    /** Whether the intent carries an invite's referral. */
    public static boolean hasReferral(Intent intent) {
        return getInvitationId(intent) != null;
    }

    /** Whether the referral came with the install (through the referral broadcast). */
    public static boolean isOpenedFromPlayStore(Intent intent) {
        return intent.getBooleanExtra(OPENED_FROM_PLAY_STORE, false);
    }
}
