// Stand-in for the app-invite referral helper, which is not rebuilt here: it carries the
// install referrer of a referral broadcast over to another intent.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {
    private AppInviteReferral() {}

    /** Copies the referral of {@code referral} into {@code target} and returns {@code target}. */
    public static Intent a(Intent referral, Intent target) {
        String referrer = referral.getStringExtra("referrer");
        if (referrer != null) { target.putExtra("referrer", referrer); }
        return target;
    }
}
