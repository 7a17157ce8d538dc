/*
 * Receives the outcome of each attempt to connect the billing client and updates the owner's
 * shared billing state so that the upkeep tick knows whether to reconnect.
 */
package unnamed;

import android.util.Log;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/**
 * Billing connection listener (TaskRunnable kind 2). When connected, the client is marked ready and
 * purchases made while the app was not running are queried; otherwise the next billingConnectDelay
 * upkeep ticks are skipped before connecting again, and native is told when the device has no Play
 * billing (BILLING_UNAVAILABLE, 3).
 */
public final class BillingClientStateListener {
    public final PlayServicesContext owner;

    /** Only code 1 (connection) is used, so it is not kept. */
    public BillingClientStateListener(PlayServicesContext owner, byte code) {
        this.owner = owner;
    }

    public void onBillingSetupFinished(BillingResultData result) {
        // Response code 0 means the connection succeeded.
        if (result.responseCode == 0) {
            Log.v("BombSquad", "BillingClient connected.");
            owner.billingClientReady = true;
            // The ready flag is set before the query, so queryPurchases already sees the client as
            // connected.
            owner.queryPurchases();
        } else {
            AdsUtils.logWarning("Billing: setup failed (" + result.responseCode + "): " + result.debugMessage);
            if (result.responseCode == 3) {
                // Telling native code that Play purchases are unavailable does not stop retrying;
                // the retry delay below is still set.
                BallisticaJniBridge.postGooglePlayPurchasesNotAvailable();
            }
            // Every failure code, including 3, resets the delay to the retry value, so reconnect
            // attempts continue.
            owner.billingConnectDelay = owner.billingConnectRetryDelay;
        }
    }
}
