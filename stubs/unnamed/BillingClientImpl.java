// Stand-in for the Play Billing client. It connects at once, offers no products and holds no
// purchase until a test calls completePurchase; a launched purchase flow never completes by itself.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingClientImpl {
    public final ArrayList<PurchaseData> purchases = new ArrayList<>();
    private final BillingAndGamesCallback listener;

    public BillingClientImpl(BillingAndGamesCallback listener) {
        this.listener = listener;
    }

    /** Runs task at once on the calling thread, so it never times out and needs no handler. */
    public static Object runWithTimeout(SleepCollector task, long timeoutMillis, TimeoutTask onTimeout,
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

    public void startConnection(ProbeTable connectionListener) {
        connectionListener.onBillingSetupFinished(BillingResultData.OK);
    }

    public void queryProductDetailsAsync(FragmentController params, BillingAndGamesCallback callback) {
        ValueHolder details = new ValueHolder();
        details.value = new ArrayList<ProductInfo>();
        callback.onProductDetailsResponse(BillingResultData.OK, details);
    }

    public void consume(BillingReviewListener consumeListener, TextHolder params) {
        purchases.removeIf(p -> params.text.equals(p.json.optString("purchaseToken")));
        consumeListener.onConsumeResponse(BillingResultData.OK, params.text);
    }

    public BillingResultData launchFlow(Activity activity, FlowParams params) {
        return BillingResultData.OK;
    }

    /** Test hook: the user buys productId; the purchase is kept and reported to the listener. */
    public void completePurchase(String productId, String orderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId).put("orderId", orderId).put("purchaseToken", "token-" + orderId);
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
