// Stand-in for Google Analytics campaign tracking, which is not rebuilt here: it only logs the
// referral broadcast it is handed.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("CampaignTracking", "campaign referral: " + intent.getStringExtra("referrer"));
    }
}
