// Stand-in for Play Billing's client builder.
package unnamed;

import android.content.Context;

public final class BillingClientBuilder {
    public BillingAndGamesCallback listener;
    public PendingPurchasesParams pendingPurchases;
    public boolean enablePending;

    public BillingClientBuilder(Context context) {
    }

    public BillingClientImpl build() {
        // Pending-purchase settings are never checked, unlike Play Billing's build().
        return new BillingClientImpl(listener);
    }
}
