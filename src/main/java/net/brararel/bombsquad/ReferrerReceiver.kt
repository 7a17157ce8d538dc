package net.brararel.bombsquad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.analytics.CampaignTrackingReceiver
import com.google.android.gms.appinvite.AppInviteReferral

import androidx.localbroadcastmanager.content.LocalBroadcastManager

// Receives referral broadcasts, hands them to campaign tracking, and then
// forwards the referral data as a local DEEP_LINK_ACTION broadcast.
class ReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.v("BombSquad", "RECEIVED BROADCAST INTENT $intent")
        // Let campaign tracking see this too.
        CampaignTrackingReceiver().onReceive(context, intent)
        // Listeners for DEEP_LINK_ACTION receive this forwarded intent, not the original
        // broadcast.
        val localIntent = AppInviteReferral.addPlayStoreReferrerToIntent(
                intent,
                Intent("net.brararel.bombsquad.DEEP_LINK_ACTION"))
        // Runs after campaign tracking on every broadcast received, so both consumers see the same
        // referral.
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
    }
}
