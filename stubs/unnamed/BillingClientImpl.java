// Stand-in for the Play Billing client. It connects at once (billing unavailable while a test sets
// unavailable), keeps the product-details query until a test answers it (answerProductDetails) and
// holds no purchase until a test makes one (completePurchase, pendPurchase); a launched purchase
// flow never completes by itself.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingClientImpl {
    /** Test hook: whether Play billing is unavailable on the device (BILLING_UNAVAILABLE, 3). */
    public static boolean unavailable;

    public final ArrayList<PurchaseData> purchases = new ArrayList<>();
    private final BillingAndGamesCallback listener;
    private ProductDetailsQuery productQuery;
    private BillingAndGamesCallback productCallback;

    public BillingClientImpl(BillingAndGamesCallback listener) {
        this.listener = listener;
    }

    /** Runs task at once on the calling thread, so it never times out and needs no handler. */
    public static Object runWithTimeout(PurchasesQuery task, long timeoutMillis, TimeoutTask onTimeout,
                                        Handler handler, Executor executor) {
        task.run();
        return task;
    }

    public Handler getCallbackHandler() {
        return null;
    }

    public Executor getBackgroundExecutor() {
        return null;
    }

    public BillingResultData serviceTimeoutResult() {
        return new BillingResultData(-3, "Timeout communicating with service.");
    }

    public void logFailure(int reason, int operation, BillingResultData result) {
        Log.w("BillingClient", "failure " + reason + " in operation " + operation + ": " + result.debugMessage);
    }

    public void startConnection(BillingClientStateListener connectionListener) {
        // Setup is reported synchronously, before startConnection returns. Play Billing reports it
        // asynchronously.
        connectionListener.onBillingSetupFinished(unavailable
                ? new BillingResultData(3, "Billing service unavailable on device.") : BillingResultData.OK);
    }

    public void queryProductDetailsAsync(ProductDetailsQuery params, BillingAndGamesCallback callback) {
        productQuery = params;
        productCallback = callback;
    }

    /** Test hook: Play answers the product-details query with each queried product at price. */
    public void answerProductDetails(String price) {
        ArrayList<ProductInfo> products = new ArrayList<>();
        for (ProductDetailsParams product : productQuery.params.productList) {
            products.add(new ProductInfo(product.productId, price));
        }
        ValueHolder details = new ValueHolder();
        details.value = products;
        productCallback.onProductDetailsResponse(BillingResultData.OK, details);
    }

    public void consume(BillingReviewListener consumeListener, TextHolder params) {
        // The consume listener is called synchronously on the calling thread, unlike Play
        // Billing's asynchronous consume.
        purchases.removeIf(p -> params.text.equals(p.json.optString("purchaseToken")));
        consumeListener.onConsumeResponse(BillingResultData.OK, params.text);
    }

    public BillingResultData launchFlow(Activity activity, FlowParams params) {
        // Always returns OK at once, without showing a purchase screen; the activity and params
        // are ignored. Play Billing opens its purchase flow instead.
        return BillingResultData.OK;
    }

    /** Test hook: the user buys productId; the purchase is kept and reported to the listener. */
    public void completePurchase(String productId, String orderId) {
        purchase(productId, orderId, 0);
    }

    /** Test hook: as completePurchase, but the payment is still pending (purchaseState 4). */
    public void pendPurchase(String productId, String orderId) {
        purchase(productId, orderId, 4);
    }

    private void purchase(String productId, String orderId, int state) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId).put("orderId", orderId).put("purchaseToken", "token-" + orderId)
                    .put("purchaseState", state);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        PurchaseData purchase = new PurchaseData(json, "");
        purchases.add(purchase);
        ArrayList<PurchaseData> updated = new ArrayList<>();
        updated.add(purchase);
        listener.onPurchasesUpdated(BillingResultData.OK, updated);
    }
}
