/*
 * Connects activity lifecycle callbacks to analytics, mobile ads, Play Billing and Play Games
 * sign-in, and reports results to the engine through the inherited postEvent calls. handleCreate
 * sets up analytics, requests Play services availability, decides whether ads are allowed and
 * initializes the ads SDK, then checks the launch intent for a deep link. handlePause re-queries
 * purchases once the billing client is ready, and handlePurchase then sorts each purchase into one
 * of three outcomes: logged when pending, consumed when its order id is in ackedOrderIds, or
 * posted as a transaction otherwise. Flags such as adsAllowed, mobileAdsReady and
 * billingClientReady gate these paths.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.torneria.ballistica.ActivityContext;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Objects;
import java.util.Vector;

import net.brararel.bombsquad.MainActivity;

import org.json.JSONObject;

public final class PlatformServicesManager extends ActivityContext {
    public int retryCount = 0;
    public int connectionState = 0;
    public BillingClientWrapper billingManager;
    public String deviceId = null, userId = null;
    public boolean purchasesQueried = false;
    public int lastPurchaseState = -1;
    public long lastQueryTime = -1;
    public long lastAdTime = -1;
    public boolean adsInitialized = false;
    public boolean billingReady = false, gpgsSignedIn = false, consumeEnabled = false,
            admobCpmEnabled = false, admobRewardedEnabled = false;
    public boolean signInPending = false, billingClientReady = false;
    public final MainActivity activity;
    public FirebaseAnalytics mFirebaseAnalytics;
    public List mPendingPurchases;
    public boolean analyticsEnabled = false;
    public int loginAttempts = 0, maxLoginAttempts = 5;
    public GamesSignInHelper gamesSignInHelper;
    public PlayServicesHelper playServicesHelper;
    public boolean gpgsInitialized = false;
    public int queryCount = 0;
    /**
     * Holds order ids that have already been reported back. handlePurchase consumes a purchase
     * only when its order id appears here, and Vector gives synchronized access.
     */
    public final Vector ackedOrderIds = new Vector();
    /**
     * Starts true and is cleared on a television UI mode or when MobileAds.initialize throws. Once
     * cleared, enableAdMobFeatures stays a no-op for this instance.
     */
    public boolean adsAllowed = true;
    /**
     * enableAdMobFeatures needs this and adsAllowed both true before it does anything.
     * handleCreate skips MobileAds.initialize when this is already set.
     */
    public boolean mobileAdsReady = false;

    public PlatformServicesManager(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Does nothing until handleCreate has obtained the analytics instance. After that, it enqueues
     * a screen_view event on the measurement client with the given name and a fixed screen class.
     */
    public final void logScreenView(String screenName) {
        if (this.mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity");
            MeasurementClient client = this.mFirebaseAnalytics.measurementClient;
            client.enqueue(new LogEventTask(client, null, "screen_view", params, false));
        }
    }

    /**
     * This is idempotent: each flag is set and logged at most once. Nothing happens unless ads are
     * allowed and the ads SDK is ready.
     */
    public final void enableAdMobFeatures() {
        if(adsAllowed && mobileAdsReady) {
            if (!admobCpmEnabled) {
                Log.v("BombSquad", "Enabling AdMob CPM...");
                admobCpmEnabled = true;
            }
            if (!admobRewardedEnabled) {
                Log.v("BombSquad", "Enabling AdMob rewarded...");
                admobRewardedEnabled = true;
            }
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int responseCode, Intent intent) {
        // Request codes 9003 and 9004 stop here, and every other result is forwarded to the
        // superclass.
        if (requestCode != 9003 && requestCode != 9004) {
            super.handleActivityResult(requestCode, responseCode, intent);
        }
    }

    @Override
    public final void handleCreate(Bundle bundle) {
        super.handleCreate(bundle);
        // Analytics is set up first, so logScreenView works from this point on.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
        Log.v("BombSquad", "Attempting to make Google Play Services available...");
        PlayServicesAvailability.instance.makeAvailable(getActivity()).addListener(getActivity(), new BillingCallback(this, 6));
        MainActivity activity = this.activity;
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        // A television UI mode turns ads off before the SDK step, so on TV MobileAds.initialize is
        // never called.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
            adsAllowed = false;
        if (adsAllowed && !mobileAdsReady) {
            try {
                MobileAds.initialize(getActivity(), new AdsInitCallback(this));
            } catch (Exception e) {
                // A failure disables ads for this instance instead of propagating, so creation
                // still reaches the deep-link step.
                ErrorReporter.report("Error in MobileAds.initialize", e);
                adsAllowed = false;
                mobileAdsReady = false;
            }
        }

        handleDeepLink(activity.getIntent());
    }

    @Override
    public final void handleDestroy() {
        super.handleDestroy();
        if (this.getActivity() == null) {
            ErrorReporter.report("getActivity() returned null in onDestroy()", null);
        }
    }

    @Override
    public final void handlePause() {
        super.handlePause();
        // Purchases are re-checked each time the activity pauses, but only once the billing client
        // is ready; queryPurchases repeats this guard.
        if (this.billingClientReady) {
            queryPurchases();
        }
    }

    public final void queryPurchases() {
        if (!this.billingClientReady) {
            Log.v("BombSquad", "Billing: _queryPurchases called without ready client; ignoring.");
            return;
        }
        final BillingClientWrapper billingManager = this.billingManager;
        final BillingCallback callback = new BillingCallback(this, 8);
        // Query asynchronously with a 30 second timeout; report a failure if it could not be started.
        if (BillingClientWrapper.executeAsync(new QueryPurchasesTask(billingManager, callback), 30000L,
                new TimeoutTask(12, billingManager, callback), billingManager.getHandler(),
                billingManager.getExecutor()) == null) {
            // A null return means the query could not be started. The failure is logged, and the
            // callback still receives the status with an empty list, so it runs on both paths.
            final BillingStatus status = billingManager.getFailureStatus();
            billingManager.logFailure(25, 9, status);
            final ReadOnlyList emptyList = ReadOnlyLists.empty;
            callback.onResult(status, EmptyList.INSTANCE);
        }
    }

    public final void handlePurchase(final Purchase purchase) {
        JSONObject purchaseJson = purchase.c;
        // When purchaseState is missing it defaults to 1, so the purchase is treated as completed
        // rather than pending.
        int purchaseState = purchaseJson.optInt("purchaseState", 1);
        if (purchaseState != 4) { // purchaseState 4 means pending.
            // Only the first product id is reported in the event.
            String productId = (String) purchase.a().get(0);
            String orderId = purchaseJson.optString("orderId");
            // An empty order id becomes null. A null id can never match ackedOrderIds, so the
            // purchase is posted as a transaction with a null order id.
            if (TextUtils.isEmpty(orderId)) {
                orderId = null;
            }
            // If we've got this orderId, its been acked to the server.
            if (orderId != null && this.ackedOrderIds.contains(orderId)) {
                Log.v("BombSquad", "Billing: consumable acked by master-server: " + orderId + "; will consume.");

                // The token comes from the token field, falling back to purchaseToken.
                final String token = purchaseJson.optString(
                        "token", purchaseJson.optString("purchaseToken"));
                if (token != null) {
                    RequestParams consumeParams = new RequestParams(2);
                    consumeParams.purchaseToken = token;
                    PurchaseCallback callback = new PurchaseCallback(0, (Object) this, (Object) orderId);
                    billingManager.consumeAsync(callback, consumeParams);
                } else {
                    Log2.error("Purchase token must be set");
                }

            } else {
                Log.v("BombSquad", "Billing: Got purchased consumable: " + orderId);
                // The event fields, in order, are product id, purchase.a, purchase.b, order id
                // (possibly null) and the constant "1".
                this.postEvent("PURCHASE_TRANSACTION", new String[]{
                        productId, purchase.a, purchase.b, orderId, "1"
                });
            }

        } else {
            // Pending purchases are only logged, one line per product; nothing is posted or
            // consumed.
            for (Object productId : purchase.a()) {
                Log.v("BombSquad", "Billing: Got purchase with pending state for " + (String) productId);
            }
        }
    }

    // Handle deep-link intents
    public final void handleDeepLink(Intent intent) {
        // The intent, its action and its scheme must all be present, or nothing is posted.
        if (intent != null && intent.getAction() != null && intent.getScheme() != null) {
            if (intent.getAction().equals(Intent.ACTION_VIEW)
                    && intent.getScheme().equals("bombsquad")) {
                // requireNonNull throws NullPointerException if a matching VIEW intent carries no
                // data URI.
                this.postEventValue("DEEP_LINK", Objects.requireNonNull(intent.getData()).toString());
            }
        }
    }

    public final void onGpgsAuthResult(SignInTask signInResult, final Boolean isTokenRequest, final String requestId, final int responseCode) {
        // Success requires both a successful task and an authenticated result; anything else falls
        // through to the logout path.
        if (signInResult.isSuccessful() && ((AuthenticationResult) signInResult.getResult()).isAuthenticated) {
            // Signed in: continue asynchronously with the games client.
            getActivity();
            // Throws with this message unless the Play Games SDK holder reports that it was
            // initialized.
            Checks.checkState("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                    PlayGamesSdkHolder.initialized);
            Application application = PlayGamesSdkHolder.getApplication();
            new GamesCall(8, GamesClientFactory.create(application)).then(TaskSteps.signInStep)
                    .addListener(new SignInCallback(this, isTokenRequest, requestId, responseCode, 0));
            return;
        }
        // IMPLICIT_LOGOUT is posted on every failure, and token requests also get a response
        // event. For example, requestId r1 with responseCode 5 posts the fields r1, 5 and an empty
        // string.
        postEvent("IMPLICIT_LOGOUT", new String[]{"gpgs"});
        Log.v("BombSquad", "GPGS authentication result: not signed in.");
        if (isTokenRequest) {
            logMessage("GPGS sign-in-token response fail; gpgs says not authenticated.");
            postEvent("LOGIN_ADAPTER_GET_SIGN_IN_TOKEN_RESPONSE", new String[]{
                    requestId, Integer.toString(responseCode), ""
            });
        }
    }

    /**
     * Returns null when the manager's activity is not a MainActivity, which includes a null
     * activity.
     */
    public static MainActivity getMainActivity(PlatformServicesManager manager) {
        Activity activity = manager.getActivity();
        if(activity instanceof MainActivity)
            return (MainActivity)activity;
        return null;
    }
}
