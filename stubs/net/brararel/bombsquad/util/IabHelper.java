// Stand-in for the in-app billing v3 helper over Play's billing service, which is not rebuilt here.
// The store holds the prices and purchases that a test gives it: nothing is paid unless a test
// answers the purchase screen with RESULT_OK. Set-up fails while a test sets store.unavailable.
package net.brararel.bombsquad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /** The billing service's store. */
    public static final class Store {
        public boolean unavailable;
        public final Map<String, String> prices = new HashMap<>();
        public final Map<String, Purchase> purchases = new LinkedHashMap<>();
        private int tokens;
    }

    public static final Store store = new Store();

    public Context mContext;
    /** The billing service, once set up. */
    public Store mService;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;
    private String purchaseSku;
    private String purchasePayload;

    /**
     * The key is ignored here, unlike the billing helper, which keeps it to check each purchase's
     * signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    /**
     * Answers at once, unlike the billing helper, which first binds Play's billing service and
     * answers when it connects.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        if (store.unavailable) {
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        } else {
            mService = store;
            listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
        }
    }

    public void dispose() {
        mService = null;
        purchaseListener = null;
    }

    private void checkSetupDone() {
        if (mService == null) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }

    /** Opens the store's purchase screen; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) {
        checkSetupDone();
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        purchaseSku = sku;
        purchasePayload = payload;
        // The billing helper instead asks the service for a buy intent and starts its
        // IntentSender.
        activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", sku).putExtra("developerPayload", payload), requestCode);
    }

    /** Handles the purchase screen's answer; false for any other result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (resultCode == Activity.RESULT_OK) {
            Purchase purchase = new Purchase(purchaseSku, purchasePayload, "token" + (++store.tokens));
            store.purchases.put(purchaseSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(-1006, "Unknown purchase response."), null);
        }
        return true;
    }

    /** The purchases held, and the prices of the SKUs asked for where the store has one. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus, QueryInventoryFinishedListener listener) {
        // Answers on the calling thread, unlike the billing helper, which queries on a worker
        // thread and posts back.
        checkSetupDone();
        Inventory inventory = new Inventory();
        inventory.purchases.putAll(store.purchases);
        if (querySkuDetails && moreItemSkus != null) {
            for (String sku : moreItemSkus) {
                String price = store.prices.get(sku);
                if (price != null) {
                    inventory.skuDetails.put(sku, new SkuDetails(sku, price));
                }
            }
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        // Also synchronous, unlike the helper's worker thread.
        checkSetupDone();
        if (store.purchases.remove(purchase.getSku()) != null) {
            listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
        }
    }
}
