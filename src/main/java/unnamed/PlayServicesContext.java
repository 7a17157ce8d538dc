/*
 * Bridges the game engine to Google Play services on Android: Play Games sign-in, achievements and
 * scores, Play Billing purchases, AdMob interstitial and rewarded ads, Firebase Analytics and
 * Crashlytics, and in-app review. Engine calls arrive through the overridden methods, and results
 * go back through BallisticaJniBridge posts. Billing runs as a loop: purchase launches a flow and
 * records pendingPurchaseId, and handlePurchase posts purchased consumables that are not yet
 * acknowledged. purchaseAck then stores the acknowledged order id and queries again, and the next
 * handlePurchase for that order consumes it. The public flags are shared state: billingClientReady
 * gates billing calls, gpgsActive gates Play Games submissions, and adsAllowed, mobileAdsReady,
 * cpmEnabled and rewardedEnabled decide which ads showAd may use; onCreate must run first, since
 * it assigns analytics, starts Play services and MobileAds setup, and handles the launch intent.
 */
package unnamed;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.Status;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

import net.brararel.bombsquad.MainActivity;

import org.json.JSONObject;

public final class PlayServicesContext extends BallisticaContext {
    /**
     * Assigned only in onCreate; the three methods that send events test it for null, so events
     * sent earlier are dropped rather than queued.
     */
    public FirebaseAnalytics analytics;
    public final MainActivity activity;
    /**
     * Dereferenced by queryPurchases and purchase only after billingClientReady passes, while
     * handlePurchase calls consume on it with no readiness check.
     */
    public BillingClientImpl billingClient;
    // Error counts of product-details and purchase queries (BillingAndGamesCallback).
    public int productDetailsErrorCount;
    public int purchasesQueryErrorCount;
    /**
     * Holds the product id whose billing flow launched with response code 0 in purchase;
     * handlePurchase clears it when that product returns purchased or pending. Being volatile, a
     * write on one thread is visible to reads on others.
     */
    public volatile String pendingPurchaseId;
    public String resourceKey;
    public String pendingToken;
    /**
     * Written only by loginAdapterBackEndActiveChange; submitAchievement and submitScore read it.
     */
    public boolean gpgsActive;
    public int lastRewardedAvailability;
    public RewardedAdImpl rewardedAd;
    /**
     * showAd sets this back to -1 right after showing the rewarded ad, and does the same to
     * interstitialAdShownAt for interstitials.
     */
    public long rewardedAdShownAt;
    public InterstitialAdImpl interstitialAd;
    public long interstitialAdShownAt;
    public boolean interstitialAdLoading;
    public boolean rewardedAdLoading;
    /**
     * getSignInToken starts the Play Games SDK only when this is true and gpgsInitialized is still
     * false.
     */
    public boolean gpgsSignInRequested;
    /**
     * Becomes true the first time getSignInToken initializes the SDK and is not reset in this
     * class, so initialization happens at most once per context.
     */
    public boolean gpgsInitialized;
    /**
     * showAd clears it when a rewarded ad is actually shown.
     */
    public boolean rewardedAdPending;
    /**
     * Must be true before queryPurchases or purchase do any work; onResume also checks it before
     * re-querying.
     */
    public boolean billingClientReady;
    public boolean purchaseFlowActive;
    /**
     * Holds ProductInfo entries; purchase scans it for the first productId equal to the requested
     * name and reports an error when the list is null or has no match.
     */
    public List productDetailsList;
    public int billingConnectDelay;
    public int billingConnectRetryDelay;
    // Set while a product-details query is in flight (TaskRunnable, BillingAndGamesCallback).
    public boolean productDetailsQueryPending;
    public int productDetailsQueryDelay;
    /**
     * Order ids the engine acknowledged through purchaseAck. handlePurchase consumes any purchase
     * whose order id is listed here instead of posting it to the engine again. This class only
     * adds to it.
     */
    public final Vector purchaseAckIds;
    /**
     * Set by enableAdsIfReady and not cleared here; showAd uses an interstitial only for purpose
     * "between_game" while this is true.
     */
    public boolean cpmEnabled;
    /**
     * Set by enableAdsIfReady; showAd uses a rewarded ad only for purposes other than
     * "between_game" while this is true.
     */
    public boolean rewardedEnabled;
    /**
     * Starts true and is cleared in onCreate on a TV device or when MobileAds.initialize throws;
     * enableAdsIfReady does nothing while it is false.
     */
    public boolean adsAllowed;
    /**
     * enableAdsIfReady also requires this; onCreate skips MobileAds.initialize when it is already
     * true.
     */
    public boolean mobileAdsReady;
    /**
     * Same object as activity; onCreate uses it for the UI mode service and the launch intent.
     */
    public final MainActivity hostActivity;

    /**
     * activity and hostActivity hold the same MainActivity. -1 marks unset for
     * lastRewardedAvailability and both ad shown-at times, and ads start allowed.
     */
    public PlayServicesContext(MainActivity mainActivity) {
        super(mainActivity);
        activity = mainActivity;
        productDetailsErrorCount = 0;
        purchasesQueryErrorCount = 0;
        pendingPurchaseId = null;
        resourceKey = null;
        pendingToken = null;
        gpgsActive = false;
        lastRewardedAvailability = -1;
        rewardedAdShownAt = -1L;
        interstitialAdShownAt = -1L;
        interstitialAdLoading = false;
        rewardedAdLoading = false;
        gpgsSignInRequested = false;
        gpgsInitialized = false;
        rewardedAdPending = false;
        billingClientReady = false;
        purchaseFlowActive = false;
        billingConnectDelay = 0;
        billingConnectRetryDelay = 5;
        productDetailsQueryPending = false;
        productDetailsQueryDelay = 0;
        purchaseAckIds = new Vector<>();
        cpmEnabled = false;
        rewardedEnabled = false;
        adsAllowed = true;
        mobileAdsReady = false;
        hostActivity = mainActivity;
    }

    /**
     * Requests the Play Games UI intent from GamesRequests.UI_INTENT. The engine is first told to
     * keep audio running while the activity is inactive. Success goes to a BillingAndGamesCallback
     * built with selector 8 and failure to a Logger, both run on the main executor.
     */
    @Override
    public final void startGpgsSignIn() {
        BallisticaJniBridge.postKeepAudioWhenInactiveHint();
        // Fails with this message unless PlayGamesState.initialized is set. SDK initialization
        // happens in getSignInToken.
        Checks.checkState(
                "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                PlayGamesState.initialized);
        Application application = PlayGamesState.getApplication();
        PendingTask task = new GamesApiClient(GamesComponents.forApplication(application)).run(GamesRequests.UI_INTENT);
        BillingAndGamesCallback callback =
                new BillingAndGamesCallback(this, (byte) 8);
        // Throws NullPointerException if run returned no task, before any listener is attached.
        Objects.requireNonNull(task);
        MainExecutor executor = MainExecutors.MAIN;
        task.addOnSuccessListener(executor, callback);
        task.addOnFailureListener(executor, new Logger((byte) 1));
    }

    /**
     * Issues the unlock request only while gpgsActive is true. No listener is attached, so the
     * "unlocked" log line means the request was sent, not that it succeeded.
     */
    @Override
    public final void submitAchievement(String id) {
        if (gpgsActive) {
            Checks.checkState(
                    "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                    PlayGamesState.initialized);
            Application application = PlayGamesState.getApplication();
            new GamesApiClient(GamesComponents.forApplication(application)).run(new UnlockAchievementCall(id, (byte) 4));
            Log.v("BombSquad", "GPGS achievement unlocked: " + id);
        } else {
            Log.v(
                    "BombSquad",
                    "Ignoring gpgs achievement submit due to non-active adapter state: " + id);
        }
    }

    /**
     * Same gating as submitAchievement. SubmitScoreCall takes the leaderboard first and the score
     * second, the reverse of this method's parameter order. The log line is written once the call
     * is issued, with no completion listener.
     */
    @Override
    public final void submitScore(int score, String leaderboard) {
        if (gpgsActive) {
            Checks.checkState(
                    "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                    PlayGamesState.initialized);
            Application application = PlayGamesState.getApplication();
            new GamesApiClient(GamesComponents.forApplication(application)).run(new SubmitScoreCall(leaderboard, score));
            Log.v("BombSquad", "GPGS score submitted: " + leaderboard + " " + score);
        } else {
            Log.v("BombSquad", "Ignoring gpgs score submit due to non-active adapter state.");
        }
    }

    /**
     * Starts an asynchronous purchases query with a 30000 ms timeout; the query and the
     * TimeoutTask both receive the BillingAndGamesCallback built with selector 7. When
     * runWithTimeout returns null, the callback is invoked at once with the client's
     * service-timeout result and an empty list, and the failure is logged with codes 25 and 9.
     */
    public final void queryPurchases() {
        if (!billingClientReady) {
            Log.v(
                    "BombSquad",
                    "Billing: _queryPurchases called without ready client; ignoring.");
            return;
        }

        BillingClientImpl client = billingClient;
        BillingAndGamesCallback callback =
                new BillingAndGamesCallback(this, (byte) 7);
        // Fails with NullPointerException if billingClient is null even though billingClientReady
        // is true.
        client.getClass();
        if (BillingClientImpl.runWithTimeout(
                        new PurchasesQuery(
                                client,
                                callback),
                        30000L,
                        new TimeoutTask(client, callback, (byte) 9),
                        client.getCallbackHandler(),
                        client.getBackgroundExecutor())
                == null) {
            BillingResultData result = client.serviceTimeoutResult();
            client.logFailure(25, 9, result);
            FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
            callback.onPurchasesQueried(result, ArrayFixedList.EMPTY);
        }
    }

    /**
     * Routes one purchase by its purchaseState. For a purchased consumable it first checks
     * purchaseAckIds: on a match it consumes the purchase and returns; otherwise it posts the
     * transaction to the engine. Example: order "A" arrives and is posted; the engine calls
     * purchaseAck("A"); the next query returns "A" again, which now matches and is consumed, so it
     * is posted only before acknowledgment. State 4 is the pending branch, which only logs and may
     * post a pending notice.
     */
    public final void handlePurchase(PurchaseData purchase) {
        // A missing purchaseState reads as 1 and takes the purchased branch.
        int purchaseState = purchase.json.optInt("purchaseState", 1);
        if (purchaseState != 4) {
            // Only the first product id is used on this branch, so pendingPurchaseId is compared
            // against that one alone.
            String productId = (String) purchase.getProducts().get(0);
            JSONObject json = purchase.json;
            String orderId = json.optString("orderId");
            // An empty or missing orderId becomes null, which can never match an ack entry, so
            // such a purchase is always posted and never consumed here.
            if (TextUtils.isEmpty(orderId)) {
                orderId = null;
            }
            // Clears the in-flight marker that purchase() sets once its product comes back as
            // purchased.
            if (productId.equals(pendingPurchaseId)) {
                pendingPurchaseId = null;
            }
            Vector<String> ackIds = purchaseAckIds;
            Iterator<String> iterator = ackIds.iterator();
            while (iterator.hasNext()) {
                String ackedId = iterator.next();
                if (orderId != null && orderId.equals(ackedId)) {
                    Log.v(
                            "BombSquad",
                            "Billing: consumable acked by master-server: "
                                    + orderId
                                    + "; will consume.");
                    JSONObject json1 = purchase.json;
                    // The token is read from "token", falling back to "purchaseToken" when "token"
                    // is absent.
                    String token = json1.optString("token", json1.optString("purchaseToken"));
                    if (token != null) {
                        TextHolder consumeParams = new TextHolder((byte) 2);
                        consumeParams.text = token;
                        BillingReviewListener listener = new BillingReviewListener(this, orderId, (byte) 0);
                        billingClient.consume(listener, consumeParams);
                        // Returning here means an acknowledged purchase is not posted to the
                        // engine a second time.
                        return;
                    } else {
                        Logger.fail("Purchase token must be set");
                        return;
                    }
                }
            }
            Log.v("BombSquad", "Billing: Got purchased consumable: " + orderId);
            BallisticaJniBridge.postPurchaseTransaction(productId, purchase.originalJson, purchase.signature, orderId);
        } else {
            // Every product in a pending purchase is logged; the notice is posted at most once,
            // because pendingPurchaseId is cleared on the first match and later entries cannot
            // equal null.
            ArrayList arrayList = purchase.getProducts();
            int i = arrayList.size();
            int i2 = 0;
            while (i2 < i) {
                Object obj = arrayList.get(i2);
                i2++;
                String str = (String) obj;
                Log.v(
                        "BombSquad",
                        "Billing: Got purchase with pending state for "
                                + str);
                if (str.equals(pendingPurchaseId)) {
                    pendingPurchaseId = null;
                    BallisticaJniBridge.postPurchasePendingNotice();
                }
            }
        }
    }

    /**
     * Forwards only VIEW intents with scheme "bombsquad" to the engine, as the full URI string; a
     * null intent, action or scheme is ignored. onCreate passes the launch intent here.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null
                && intent.getAction() != null
                && intent.getScheme() != null
                && intent.getAction().equals("android.intent.action.VIEW")
                && intent.getScheme().equals("bombsquad")) {
            Uri uri = intent.getData();
            // A matching intent without data throws NullPointerException here instead of posting
            // an empty link.
            Objects.requireNonNull(uri);
            BallisticaJniBridge.postDeepLink(uri.toString());
        }
    }

    /**
     * Continues sign-in after an authentication task finishes. Only a successful task whose result
     * reports authenticated requests server access, passing reportFailure, extraData and index
     * through to ServerAccessListener. Any other outcome posts an implicit logout; with
     * reportFailure true it also answers the engine's token request for index with an empty token.
     * reportFailure is a Boolean unboxed at the if, so null throws NullPointerException.
     */
    public final void handleGpgsAuthResult(PendingTask task, Boolean reportFailure, String extraData, int index) {
        if (task.isSuccessful() && ((AuthResult) task.getResult()).authenticated) {
            Checks.checkState(
                    "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                    PlayGamesState.initialized);
            Application application = PlayGamesState.getApplication();
            new GamesApiClient(GamesComponents.forApplication(application)).run(GamesRequests.SERVER_ACCESS)
                    .addOnCompleteListener(new ServerAccessListener(this, reportFailure, extraData, index));
            return;
        }
        BallisticaJniBridge.postImplicitLogout();
        Log.v("BombSquad", "GPGS authentication result: not signed in.");
        if (reportFailure) {
            Throwable error = task.getException();
            String details;
            // Example: a StatusException with code 4 and message "m" yields "status 4 (m)"; an
            // IllegalStateException("x") yields "IllegalStateException: x"; a task that succeeded
            // but was not authenticated, with no exception, yields "task succeeded without an
            // exception".
            if (error instanceof StatusException) {
                details = "status "
                        + ((StatusException) error).status.statusCode
                        + " ("
                        + error.getMessage()
                        + ")";
            } else if (error != null) {
                StringBuilder sb = new StringBuilder(error.getClass().getSimpleName());
                sb.append(": ");
                sb.append(error.getMessage());
                details = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder("task ");
                sb.append(task.isSuccessful() ? "succeeded" : "failed");
                sb.append(" without an exception");
                details = sb.toString();
            }
            AdsUtils.logWarning(
                    "GPGS sign-in-token response fail; gpgs says not authenticated ("
                            + details
                            + ").");
            BallisticaJniBridge.postLoginAdapterGetSignInTokenResponse(
                    extraData, Integer.toString(index), "");
        }

    }

    public final void enableAdsIfReady() {
        // Proceeds only when adsAllowed and mobileAdsReady are both true. Each flag is set once,
        // so the log lines appear only on the first enabling.
        if (!adsAllowed || !mobileAdsReady) {
            return;
        }

        // Neither flag is cleared when adsAllowed later becomes false, so an ad type stays enabled
        // once set.
        if (!cpmEnabled) {
            Log.v("BombSquad", "Enabling AdMob CPM...");
            cpmEnabled = true;
        }

        if (!rewardedEnabled) {
            Log.v("BombSquad", "Enabling AdMob rewarded...");
            rewardedEnabled = true;
        }
    }

    @Override
    public final void crashlyticsNonFatalError() {
        try {
            // Records a non-fatal marker to Crashlytics on every call. The catch keeps it from
            // propagating.
            Exception exception = new Exception("NonFatalErrorSeeLog");
            throw exception;
        } catch (Exception recorded) {
            FirebaseCrashlytics.getInstance().recordException(recorded);
            Log.i("BombSquad", "Crashlytics exception recorded.");
        }
    }

    @Override
    public final void fatalError(String message) {
        mainActivity.errorMessage = message;
        // The error dialog is shown only while the activity is not paused; otherwise
        // showErrorDialog is set. The message is stored first in both cases.
        if (!mainActivity.paused) {
            ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
            dialogFragment.show(mainActivity.getSupportFragmentManager(), "ferror");
            return;
        }

        mainActivity.showErrorDialog = true;
    }

    /**
     * Translates a fixed set of engine labels into Firebase event names and logs the event with no
     * parameters. Unknown labels are reported as errors and dropped. Example: "Co-op round start
     * 4+ human players" becomes "bs_coop_round_start_4plusp". A null name throws
     * NullPointerException at the switch, since a String switch calls hashCode on it.
     */
    @Override
    public final void incrementAnalyticsCount(String name) {

        String eventName = null;

        switch (name) {
            case "League rank button press":
                eventName = "bs_league_rank_button_press";
                break;
            case "Store button press":
                eventName = "bs_store_button_press";
                break;
            case "Free-for-all session start":
                eventName = "bs_ffa_session_start";
                break;
            case "Free-for-all round start":
                eventName = "bs_ffa_round_start";
                break;
            case "Free-for-all round start 1 human player":
                eventName = "bs_ffa_round_start_1p";
                break;
            case "Free-for-all round start 2 human players":
                eventName = "bs_ffa_round_start_2p";
                break;
            case "Free-for-all round start 3 human players":
                eventName = "bs_ffa_round_start_3p";
                break;
            case "Free-for-all round start 4 human players":
                eventName = "bs_ffa_round_start_4p";
                break;
            case "Free-for-all round start 5 human players":
                eventName = "bs_ffa_round_start_5p";
                break;
            case "Free-for-all round start 6 human players":
                eventName = "bs_ffa_round_start_6p";
                break;
            case "Free-for-all round start 7 human players":
                eventName = "bs_ffa_round_start_7p";
                break;
            case "Free-for-all round start 8+ human players":
                eventName = "bs_ffa_round_start_8plusp";
                break;
            case "Co-op session start":
                eventName = "bs_coop_session_start";
                break;
            case "Co-op round start":
                eventName = "bs_coop_round_start";
                break;
            case "Co-op round start 1 human player":
                eventName = "bs_coop_round_start_1p";
                break;
            case "Co-op round start 2 human players":
                eventName = "bs_coop_round_start_2p";
                break;
            case "Co-op round start 3 human players":
                eventName = "bs_coop_round_start_3p";
                break;
            case "Co-op round start 4+ human players":
                eventName = "bs_coop_round_start_4plusp";
                break;
            case "Teams session start":
                eventName = "bs_teams_session_start";
                break;
            case "Teams round start":
                eventName = "bs_teams_round_start";
                break;
            case "Teams round start 1 human player":
                eventName = "bs_teams_round_start_1p";
                break;
            case "Teams round start 2 human players":
                eventName = "bs_teams_round_start_2p";
                break;
            case "Teams round start 3 human players":
                eventName = "bs_teams_round_start_3p";
                break;
            case "Teams round start 4 human players":
                eventName = "bs_teams_round_start_4p";
                break;
            case "Teams round start 5 human players":
                eventName = "bs_teams_round_start_5p";
                break;
            case "Teams round start 6 human players":
                eventName = "bs_teams_round_start_6p";
                break;
            case "Teams round start 7 human players":
                eventName = "bs_teams_round_start_7p";
                break;
            case "Teams round start 8+ human players":
                eventName = "bs_teams_round_start_8p";
                break;
            case "Tutorial start":
                eventName = "bs_tutorial_start";
                break;
            case "Tutorial finish":
                eventName = "bs_tutorial_finish";
                break;
            case "Tutorial skip":
                eventName = "bs_tutorial_skip";
                break;
            case "Replay rename":
                eventName = "bs_replay_rename";
                break;
            case "Replay delete":
                eventName = "bs_replay_delete";
                break;
            case "Replay watch":
                eventName = "bs_replay_watch";
                break;
        }

        if (eventName == null) {
            AdsUtils.logError("invalid analytic event name: '" + name + "'");
            return;
        }

        // analytics is null until onCreate. Submit exceptions are logged, never thrown.
        if (analytics != null) {
            try {
                MeasurementClient client = analytics.measurementClient;
                // Throws NullPointerException if analytics has no measurementClient; the catch
                // below logs it with the label.
                client.getClass();
                client.enqueue(new LogEventTask(client, null, eventName, null, false));
            } catch (Exception exception) {
                AdsUtils.logErrorWithStack("exc in firebase analytic submit for " + name, exception);
            }
        }
    }

    /**
     * Logs name unchanged as the event name, with no mapping or validation. When hasVal is true
     * the value is added as the int parameter "bs_value"; for example ("bs_x", true, 3) sends
     * event bs_x with bs_value 3. The try covers the whole body, so any exception, including a
     * null measurementClient, is logged and swallowed.
     */
    @Override
    public final void incrementAnalyticsCountRaw2(String name, boolean hasVal, int val) {
        try {
            if (analytics != null) {
                if (hasVal) {
                    Bundle extras = new Bundle();
                    extras.putInt("bs_value", val);
                    MeasurementClient client = analytics.measurementClient;
                    client.getClass();
                    client.enqueue(new LogEventTask(client, null, name, extras, false));
                } else {
                    MeasurementClient client = analytics.measurementClient;
                    client.getClass();
                    client.enqueue(new LogEventTask(client, null, name, null, false));
                }
            }
        } catch (Exception exception) {
            AdsUtils.logErrorWithStack(
                    "exc in incrementAnalyticsCountRaw2 for "
                            + name,
                    exception);
        }
    }

    /**
     * gpgsActive is assigned before checkState runs, so if the SDK is uninitialized the method
     * fails with gpgsActive already true. On activation it runs GamesOperation 16 and passes only
     * success to the BillingAndGamesCallback built with selector 6; no failure listener is
     * attached.
     */
    @Override
    public final void loginAdapterBackEndActiveChange(boolean active) {
        // gpgsActive mirrors the login back end's active state. Achievements and scores submitted
        // while inactive are logged and dropped, not queued.
        gpgsActive = active;
        if (active) {
            Checks.checkState(
                    "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                    PlayGamesState.initialized);
            Application application = PlayGamesState.getApplication();
            PendingTask task = new GamesApiClient(GamesComponents.forApplication(application)).run(
                    new GamesOperation((byte) 16));
            BillingAndGamesCallback callback =
                    new BillingAndGamesCallback(this, (byte) 6);
            Objects.requireNonNull(task);
            task.addOnSuccessListener(MainExecutors.MAIN, callback);
        }
    }

    /**
     * Initializes the Play Games SDK lazily, at most once, and only after a sign-in was requested.
     * Without initialization it answers the engine's request at once with an empty token;
     * otherwise it asks the games sign-in client for a token and hands index and extraData to
     * SignInTokenListener. The index is sent back as its decimal string, so index 3 becomes "3".
     */
    @Override
    public final void getSignInToken(int index, String extraData) {
        if (gpgsSignInRequested
                && !gpgsInitialized) {
            Log.v("BombSquad", "Initing GPGS...");
            PlayGamesState.initialize(this.mainActivity);
            gpgsInitialized = true;
        }

        if (!gpgsInitialized) {
            AdsUtils.logWarning("GPGS sign-in-token response fail; gpgs not inited.");
            BallisticaJniBridge.postLoginAdapterGetSignInTokenResponse(
                    extraData, Integer.toString(index), "");
        } else {
            SignInClientImpl client = GmsHelpers.getGamesInstance().signInClient;
            SignInClientImpl.request(new SignInTokenCall(client, (byte) 14))
                    .addOnCompleteListener(new SignInTokenListener((byte) 1, index, this, extraData));
        }
    }

    /**
     * Results for request codes 9003 and 9004 are consumed here and never reach the base class;
     * all other codes go to super.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 9003 || requestCode == 9004) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The availability check, the TV test and MobileAds setup all come before handleIntent, so a
     * deep link in the launch intent is posted after analytics is assigned. The availability
     * result goes to the BillingAndGamesCallback built with selector 4, registered together with
     * the activity.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // super runs first. analytics is assigned here, so analytics calls made before onCreate
        // are skipped by their null checks.
        super.onCreate(bundle);
        MainActivity context = this.mainActivity;
        analytics = FirebaseAnalytics.getInstance(context);
        Log.v("BombSquad", "Attempting to make Google Play Services available...");
        PlayServicesAvailability.instance.makeAvailable(context)
                .addOnCompleteListener(context, new BillingAndGamesCallback(this, (byte) 4));
        UiModeManager uiModeManager = (UiModeManager) hostActivity.getSystemService(Context.UI_MODE_SERVICE);
        // Ads are turned off on TV devices before MobileAds is initialized.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            adsAllowed = false;
        }

        // An exception from MobileAds.initialize disables ads for this context instead of
        // propagating out of onCreate.
        if (adsAllowed && !mobileAdsReady) {
            try {
                MobileAds.initialize(
                        context,
                        new AdsInitListener(this));
            } catch (Exception exception) {
                AdsUtils.logErrorWithStack("Error in MobileAds.initialize", exception);
                adsAllowed = false;
                mobileAdsReady = false;
            }
        }

        handleIntent(hostActivity.getIntent());
    }

    /**
     * The ready check here avoids the "called without ready client" log in queryPurchases; when
     * ready, purchases are re-queried on every resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (billingClientReady) {
            queryPurchases();
        }
    }

    /**
     * Launches the Play Billing flow for the product whose id equals name. Each of the three
     * lookup failures posts the engine's error message and logs the cause, so the engine hears
     * back even when no flow starts. The flow carries one product entry, with the one-time offer
     * token when the product has one. pendingPurchaseId is set only when launchFlow returns
     * response code 0; any other code posts the error message and logs the billing debug message.
     */
    @Override
    public final void purchase(String name) {
        String s = name;
        if (!billingClientReady) {
            BallisticaJniBridge.postErrorMessage();
            AdsUtils.logError("Billing: purchase called without billingClientReady");
            return;
        }

        List list1 = productDetailsList;
        if (list1 == null) {
            BallisticaJniBridge.postErrorMessage();
            AdsUtils.logError("Billing: purchase called without productDetailsList set");
            return;
        }

        Iterator iterator = list1.iterator();
        ProductInfo selected = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            ProductInfo product = (ProductInfo) next;
            if (product.productId.equals(s)) {
                selected = product;
                break;
            }
        }

        if (selected == null) {
            BallisticaJniBridge.postErrorMessage();
            AdsUtils.logError("Billing: invalid purchase id on purchase call: " + s);
            return;
        }

        boolean flag = true;
        ParamsBuilder builderWrapper = new ParamsBuilder((byte) 1, false);
        builderWrapper.value = selected;
        // A product without a one-time offer, or with a null offer token, leaves the token unset.
        if (selected.getOneTimeOffer() != null) {
            selected.getOneTimeOffer().getClass();
            String string = selected.getOneTimeOffer().offerToken;
            if (string != null) {
                builderWrapper.token = string;
            }
        }

        // The params list is built from a one-element array after that element is checked for
        // null.
        Object[] arr = {new PurchaseItem(builderWrapper)};
        ParamsListIterator emptyIterator = ParamsList.EMPTY_ITERATOR;
        ArrayChecks.checkElementsNotNull(arr, 1);
        ArrayParamsList paramsList = ParamsList.fromArray(arr, 1);
        ArrayList list2 = new ArrayList(paramsList);
        if (list2.isEmpty()) {
            Logger.fail("Details of the products must be provided.");
            return;
        }

        int index = list2.size();
        for (int i1 = 0; i1 < index; i1++) {
            Object item = list2.get(i1);
            if ((PurchaseItem) item == null) {
                Logger.fail("ProductDetailsParams cannot be null.");
                return;
            }
        }

        FlowParams flowParams = new FlowParams();
        // hasPackageName is true only when the product JSON carries a non-empty "packageName";
        // optString returns "" for a missing key, giving false.
        flowParams.hasPackageName = !((PurchaseItem) list2.get(0)).details.json.optString("packageName").isEmpty();
        boolean flag3 = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? false : flag;
        boolean flag2 = TextUtils.isEmpty(null);
        if (flag3 && !flag2) {
            Logger.fail(
                    "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            return;
        }

        flowParams.updateParams = new UpdateParams((byte) 16);
        flowParams.extraParams = new ArrayList();
        flowParams.productParams = FixedList.copyOf(list2);
        Log.d("BombSquad", "Launching billing flow for " + s + ".");
        BillingResultData billingResult = billingClient.launchFlow(
                this.mainActivity, flowParams);
        // Play Billing response code 0 is OK; only then is the product remembered as in flight for
        // handlePurchase.
        if (billingResult.responseCode == 0) {
            Log.d("BombSquad", "Billing flow launch success.");
            pendingPurchaseId = s;
        } else {
            BallisticaJniBridge.postErrorMessage();
            AdsUtils.logError("Billing: Error on launchBillingFlow: " + billingResult.debugMessage);
        }

    }

    /**
     * Records the order id the engine acknowledged, then re-queries so handlePurchase can consume
     * that purchase. The id is stored even when billing is not ready; then queryPurchases only
     * logs, and the consume waits for a later query such as the one in onResume.
     */
    @Override
    public final void purchaseAck(String orderId) {
        Log.v("BombSquad", "Billing: Got purchase ack for order " + orderId);
        purchaseAckIds.add(orderId);
        queryPurchases();
    }

    /**
     * Requests an in-app review through ReviewManagerImpl, built on the application context when
     * there is one and on the activity otherwise. Both branches produce a task whose completion
     * goes to BillingReviewListener with selector 1, carrying the request wrapper. With no service
     * bound, the task is already failed with status -1; otherwise the request is posted to the
     * service's handler and the task completes from there.
     */
    @Override
    public final void requestReview() {
        Context baseContext = this.mainActivity;
        Context applicationContext = baseContext.getApplicationContext();
        Context context = applicationContext != null ? applicationContext : baseContext;
        Object[] args = new Object[1];
        ReviewManagerImpl reviewManager = new ReviewManagerImpl(context);
        ParamsBuilder reviewRequest = new ParamsBuilder(reviewManager);
        Log.v("BombSquad", "Launching Google Play review request...");
        ReviewManagerImpl manager = (ReviewManagerImpl) reviewRequest.value;
        args[0] = manager.packageName;
        TextHolder log = ReviewManagerImpl.LOG;
        log.info("requestInAppReview (%s)", args);
        ReviewServiceConnection service = manager.service;
        PendingTask task;
        if (service == null) {
            Object[] noArgs = new Object[0];
            // Level 6 is Log.ERROR, so the message is written only when the PlayCore tag allows
            // error logging.
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e(
                        "PlayCore",
                        TextHolder.format(
                                log.text,
                                "Play Store app is either not installed or not the official version",
                                noArgs));
            }

            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap messages = ReviewErrors.MESSAGES;
            Integer errorKey = -1;
            // The message is "Review Error(-1): " followed by the table entry for key -1 with its
            // reference anchor, or by nothing when the table lacks that key.
            String message = String.format(
                    locale,
                    "Review Error(%d): %s",
                    errorCode,
                    !messages.containsKey(errorKey) ? ""
                            : (String) messages.get(errorKey)
                            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                            + (String) ReviewErrors.ANCHORS.get(errorKey)
                            + ")");
            Status status = new Status(-1, message, null, null);
            task = GmsHelpers.forException(new ReviewFailure(status));
        } else {
            TaskSource taskSource = new TaskSource();
            ReviewRequestCallback requestCallback = new ReviewRequestCallback(manager, taskSource, taskSource);
            ReviewRequestRunnable requestRunnable = new ReviewRequestRunnable(service, taskSource, taskSource, requestCallback);
            service.getHandler().post(requestRunnable);
            task = taskSource.task;
        }
        task.addOnCompleteListener(new BillingReviewListener(this, reviewRequest, (byte) 1));
    }

    /**
     * Sends a Firebase "screen_view" event with screen_name set to the argument and screen_class
     * fixed to "MainActivity". Unlike the two analytics counters it has no try block, so an
     * exception propagates to the caller; inside showAd the outer catch takes it.
     */
    @Override
    public final void setAnalyticsScreen(String screenName) {
        if (analytics != null) {
            Bundle params = new Bundle();
            params.putString("screen_name", screenName);
            params.putString("screen_class", "MainActivity");
            MeasurementClient client = analytics.measurementClient;
            client.getClass();
            client.enqueue(new LogEventTask(client, null, "screen_view", params, false));
        }
    }

    @Override
    public final void setResolution(String resolution) {
        // The in-memory setting is updated first. apply() writes "res" asynchronously, and
        // applyResolution does not wait for the write.
        mainActivity.resolution = resolution;
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("BombSquad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("res", resolution);
        editor.apply();
        mainActivity.applyResolution();
    }

    /**
     * Same pattern as startGpgsSignIn, but runs GamesOperation.UI_INTENT, with success going to
     * the callback built with selector 0 and failure to a Logger built with 3.
     */
    @Override
    public final void showAchievements() {
        BallisticaJniBridge.postKeepAudioWhenInactiveHint();
        Checks.checkState(
                "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                PlayGamesState.initialized);
        Application application = PlayGamesState.getApplication();
        PendingTask task = new GamesApiClient(GamesComponents.forApplication(application)).run(
                GamesOperation.UI_INTENT);
        BillingAndGamesCallback callback =
                new BillingAndGamesCallback(this, (byte) 0);
        Objects.requireNonNull(task);
        MainExecutor executor = MainExecutors.MAIN;
        task.addOnSuccessListener(executor, callback);
        task.addOnFailureListener(executor, new Logger((byte) 3));
    }

    /**
     * Picks the ad for purpose and shows it, or reports that none is available. "between_game" can
     * only use a loaded interstitial while cpmEnabled; every other purpose can only use a loaded
     * rewarded ad while rewardedEnabled, so neither type stands in for the other. Showing an ad
     * returns right away; every other path, including any exception, ends in onAdFinished(false).
     * pendingAdPurpose is stored first, so it holds the purpose even when no ad shows.
     */
    @Override
    public final void showAd(String purpose) {
        Log.v("BombSquad", "Showing Ad for purpose '" + purpose + "'");
        try {
            this.pendingAdPurpose = purpose;
            boolean betweenGame = purpose.equals("between_game");
            // Stays null when the remote is missing or the call throws; the adapter name is then
            // taken from a null response info.
            ResponseInfoRemote responseInfo = null;

            if (betweenGame && cpmEnabled) {
                InterstitialAdImpl interstitial = interstitialAd;
                if (interstitial != null) {
                    try {
                        InterstitialAdRemote remote = interstitial.remote;
                        if (remote != null) {
                            responseInfo = remote.getResponseInfo();
                        }
                    } catch (RemoteException remoteException0) {
                        AdLog.warn("#007 Could not call remote method.", remoteException0);
                    }

                    String adapterName = new AdResponseDetails(responseInfo).getAdapterName();
                    if (adapterName == null) {
                        adapterName = "null";
                    }

                    // The ad outcome is recorded as a pseudo screen name through setAnalyticsScreen.
                    setAnalyticsScreen("Ad: admob cpm " + adapterName);
                    BallisticaJniBridge.postSetLastAdNetwork("admob_cpm " + adapterName);
                    Log.v("BombSquad", "Showing cpm " + adapterName);
                    // Each remote call below catches RemoteException on its own, so a failed
                    // immersive-mode call still lets the ad show.
                    Objects.requireNonNull(interstitialAd);
                    try {
                        InterstitialAdRemote remote1 = interstitialAd.remote;
                        if (remote1 != null) {
                            remote1.setImmersiveMode(true);
                        }

                    } catch (RemoteException remoteException1) {
                        AdLog.warn("#007 Could not call remote method.", remoteException1);
                    }

                    interstitialAd.show(mainActivity);
                    interstitialAdShownAt = -1L;
                    return;
                }
            }

            if (!purpose.equals("between_game") && rewardedEnabled) {
                RewardedAdImpl rewarded = rewardedAd;
                if (rewarded != null) {
                    try {
                        RewardedAdRemote remote = rewarded.remote;
                        if (remote != null) {
                            responseInfo = remote.getResponseInfo();
                        }
                    } catch (RemoteException remoteException2) {
                        AdLog.warn("#007 Could not call remote method.", remoteException2);
                    }

                    String adapterName = new AdResponseDetails(responseInfo).getAdapterName();
                    if (adapterName == null) {
                        adapterName = "null";
                    }

                    setAnalyticsScreen("Ad: admob rewarded " + adapterName);
                    BallisticaJniBridge.postSetLastAdNetwork("admob_rewarded " + adapterName);
                    Log.v("BombSquad", "Showing AdMob rewarded " + adapterName);
                    // Cleared before the verification setup, so it is false even if
                    // setVerificationOptions fails.
                    rewardedAdPending = false;
                    String userId;
                    // For "reduce_chest_wait" the verification user id is "v2:" plus the account
                    // id, e.g. account "abc" gives "v2:abc". Other purposes use the v1 login
                    // account (v1AccountId), or "unset" when it is null.
                    if (purpose.equals("reduce_chest_wait")) {
                        userId = "v2:" + BallisticaContext.nativeGetAccountID();
                    } else {
                        userId = BallisticaContext.v1AccountId;
                        if (userId == null) {
                            userId = "unset";
                        }
                    }

                    Objects.requireNonNull(rewardedAd);
                    try {
                        RewardedAdRemote remote1 = rewardedAd.remote;
                        if (remote1 != null) {
                            remote1.setVerificationOptions(new VerificationOptions(userId, ""));
                        }

                    } catch (RemoteException remoteException3) {
                        AdLog.warn("#007 Could not call remote method.", remoteException3);
                    }

                    Objects.requireNonNull(rewardedAd);
                    try {
                        RewardedAdRemote remote2 = rewardedAd.remote;
                        if (remote2 != null) {
                            remote2.setImmersiveMode(true);
                        }

                    } catch (RemoteException remoteException4) {
                        AdLog.warn("#007 Could not call remote method.", remoteException4);
                    }

                    rewardedAd.show(
                            mainActivity, new BillingAndGamesCallback(this, (byte) 5));
                    rewardedAdShownAt = -1L;
                    return;
                }
            }

            // Only purposes other than "between_game" tell the player the ad is temporarily
            // unavailable; a between-game miss shows the player nothing.
            if (!purpose.equals("between_game")) {
                BallisticaJniBridge.postTemporarilyUnavailableMessage();
            }

            // && binds tighter than ||, so this reads (cpmEnabled && interstitialAdLoading) ||
            // (rewardedEnabled && rewardedAdLoading). Either loading ad gives the "loading"
            // report; otherwise it is "nofill" and the last ad network is set to "unavailable".
            if (cpmEnabled
                    && interstitialAdLoading
                    || rewardedEnabled
                    && rewardedAdLoading) {
                Log.v("BombSquad", "Ad: unavailable loading " + purpose);
                setAnalyticsScreen("Ad: unavailable loading " + purpose);
            } else {
                Log.v("BombSquad", "Ad: unavailable nofill " + purpose);
                setAnalyticsScreen("Ad: unavailable nofill " + purpose);
                BallisticaJniBridge.postSetLastAdNetwork("unavailable");
            }
        } catch (Exception exception0) {
            AdsUtils.logErrorWithStack("EXC showing ad", exception0);
        }

        onAdFinished(false);
    }

    /**
     * Only logs an error; showLeaderboard below does the same, and neither opens any screen.
     */
    @Override
    public final void showGameService() {
        AdsUtils.logError("Got showGameServices() on google; not expected.");
    }

    @Override
    public final void showLeaderboard() {
        AdsUtils.logError("Got showLeaderboard() on google; not expected.");
    }
}
