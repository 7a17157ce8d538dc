package unnamed;

import android.util.Log;

/**
 * Billing connection listener (TaskRunnable kind 2). When connected, the client is marked ready and
 * purchases made while the app was not running are queried; otherwise the next adRetryCount upkeep
 * ticks are skipped before connecting again.
 */
public final class ProbeTable {
    public final PlayServicesContext owner;

    /** Only code 1 (connection) is used, so it is not kept. */
    public ProbeTable(PlayServicesContext owner, byte code) {
        this.owner = owner;
    }

    public void onBillingSetupFinished(BillingResultData result) {
        if (result.responseCode == 0) {
            Log.v("BombSquad", "BillingClient connected.");
            owner.billingClientReady = true;
            owner.queryPurchases();
        } else {
            AdsUtils.logWarning("Billing: setup failed (" + result.responseCode + "): " + result.debugMessage);
            owner.adRetryCount = owner.maxAdRetries;
        }
    }
}
