// Stand-in for Play Billing's purchases query: it answers the client's purchases.
package unnamed;

import java.util.ArrayList;

public final class PurchasesQuery implements Runnable {
    private final BillingClientImpl client;
    private final BillingAndGamesCallback callback;

    public PurchasesQuery(BillingClientImpl client, BillingAndGamesCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onPurchasesQueried(BillingResultData.OK, new ArrayList<>(client.purchases));
    }
}
