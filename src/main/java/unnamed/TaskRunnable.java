/*
 * Runs one of several small jobs picked by the kind byte. Its input is a single untyped payload
 * that each branch casts to the type it expects. The branches cover a fatal OpenGL error dialog,
 * an immersive-mode check, a periodic billing and ad upkeep tick, forwarding achievements to
 * native code, a one-shot runnable, disposal, a pending-fragment check, flushing pending stored
 * values, and handing work to an executor. The upkeep tick reads and writes many fields of a
 * shared context and depends on being run repeatedly, since its countdowns and timers advance one
 * step per run.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import net.brararel.bombsquad.MainActivity;

public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run(); a payload of the wrong type for its kind throws
     * ClassCastException there.
     */
    public final byte kind;
    public final Object payload;

    /**
     * Fixes kind 6, whose branch in run() does nothing, and stores the view group as the payload.
     */
    public TaskRunnable(Fragment holder, LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.kind = 6;
        this.payload = viewGroup;
    }

    public TaskRunnable(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    private final void noop() {}

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 shows a fatal error dialog on the chooser's activity saying OpenGL ES 3 could
            // not start; no buttons are set on it here.
            case 0: {
                EglConfigChooser chooser = (EglConfigChooser) payload;
                AlertDialog.Builder builder = new AlertDialog.Builder(chooser.activity);
                builder.setMessage("Unable to initialize OpenGL ES 3.")
                        .setTitle("Fatal Error");
                builder.create().show();
                break;
            }
            case 1: {
                // Re-apply immersive mode if the system UI flags have changed.
                BallisticaContext ctx = ((ContextTimerTask) payload).owner;
                // Skipped while the context is paused, so the flags are reapplied only when it is
                // not paused.
                if (!ctx.paused) {
                    MainActivity activity = ctx.mainActivity;
                    // Flags are only set without the insets controller, while the window has focus
                    // and the GL view exists.
                    if (activity.useInsetsController || !activity.focused
                            || activity.glView == null) {
                        return;
                    }
                    int currentUi = activity.glView.getSystemUiVisibility();
                    // Target: HIDE_NAVIGATION | FULLSCREEN | LAYOUT_STABLE |
                    //         LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN | IMMERSIVE_STICKY
                    if (currentUi != 5894) {
                        activity.glView.setSystemUiVisibility(5894);
                    }
                }
                break;
            }
            case 2: {
                PlayServicesContext ctx = ((ContextTimerTask) payload).owner;
                // Kind 2 is the upkeep tick. It corrects focus drift, creates and connects the
                // billing client, queries products once, reports rewarded-ad availability and
                // reloads ads on timers. None of this runs while the context is paused.
                if (!ctx.paused) {
                    MainActivity activity = ctx.activity;
                    boolean hasFocus = activity.hasWindowFocus();
                    // Calls onWindowFocusChanged when the cached focused flag has drifted
                    // from the real window focus.
                    if (hasFocus != activity.focused) {
                        activity.onWindowFocusChanged(hasFocus);
                    }
                    BillingClientImpl billingClient = ctx.billingClient;
                    // The client is created lazily on the first tick that finds none. If building
                    // it throws, the field is reset to null and the local stays null, so the
                    // billing steps are skipped and creation is tried again on the next tick.
                    if (billingClient == null) {
                        Log.v("BombSquad", "Creating BillingClient.");
                        BillingAndGamesCallback receiptListener = new BillingAndGamesCallback(ctx, (byte) 1);
                        try {
                            MainActivity mainActivity = ctx.mainActivity;
                            BillingClientBuilder builder = new BillingClientBuilder(mainActivity);
                            builder.listener = receiptListener;
                            PendingPurchasesParams ppParams = new PendingPurchasesParams((byte) 0);
                            builder.pendingPurchases = ppParams;
                            builder.enablePending = true;
                            BillingClientImpl client = builder.build();
                            billingClient = client;
                            ctx.billingClient = client;
                        } catch (Exception e) {
                            AdsUtils.logErrorWithStack("Error creating BillingClient", e);
                            ctx.billingClient = null;
                        }
                    }
                    boolean billingAvailable = billingClient != null;
                    // All billing steps wait while a purchase flow is active.
                    if (billingAvailable && !ctx.purchaseFlowActive) {
                        if (!ctx.billingClientReady) {
                            // billingConnectDelay works as a countdown of runs. At 3, the next three
                            // runs only decrement it and the fourth starts a connection.
                            if (ctx.billingConnectDelay > 0) {
                                ctx.billingConnectDelay--;
                            } else {
                                Log.v("BombSquad", "Starting BillingClient connection.");
                                BillingClientImpl bc = ctx.billingClient;
                                BillingClientStateListener stateListener = new BillingClientStateListener(ctx, (byte) 1);
                                // Once the countdown reaches 0, startConnection is called on every
                                // tick that reaches here while the client is still not ready.
                                bc.startConnection(stateListener);
                            }
                        }
                        // The product query is sent only once the client is ready, no details are
                        // cached and no query is in flight. productDetailsQueryDelay delays it the
                        // same way billingConnectDelay delays connecting.
                        if (ctx.billingClientReady
                                && ctx.productDetailsList == null
                                && !ctx.productDetailsQueryPending) {
                            if (ctx.productDetailsQueryDelay > 0) {
                                Log.v("BombSquad", "BillingClient product-query countdown " + ctx.productDetailsQueryDelay);
                                ctx.productDetailsQueryDelay--;
                            } else {
                                // The pending flag is set before the query is built, so later
                                // ticks skip this block while the request is outstanding.
                                ctx.productDetailsQueryPending = true;

                                // Build the full product list and query.
                                ProductQueryParams queryParams = new ProductQueryParams((byte) 5);
                                ProductDetailsBuilder pb1 = new ProductDetailsBuilder();
                                pb1.productId = "tickets1";
                                pb1.productType = "inapp";
                                ProductDetailsParams pd1 = pb1.build();
                                ProductDetailsBuilder pb2 = new ProductDetailsBuilder();
                                pb2.productId = "tickets2";
                                pb2.productType = "inapp";
                                ProductDetailsParams pd2 = pb2.build();
                                ProductDetailsBuilder pb3 = new ProductDetailsBuilder();
                                pb3.productId = "tickets3";
                                pb3.productType = "inapp";
                                ProductDetailsParams pd3 = pb3.build();
                                ProductDetailsBuilder pb4 = new ProductDetailsBuilder();
                                pb4.productId = "tickets4";
                                pb4.productType = "inapp";
                                ProductDetailsParams pd4 = pb4.build();
                                ProductDetailsBuilder pb5 = new ProductDetailsBuilder();
                                pb5.productId = "tickets5";
                                pb5.productType = "inapp";
                                ProductDetailsParams pd5 = pb5.build();
                                ProductDetailsBuilder pb6 = new ProductDetailsBuilder();
                                pb6.productId = "pro";
                                pb6.productType = "inapp";
                                ProductDetailsParams pd6 = pb6.build();
                                ProductDetailsBuilder pb7 = new ProductDetailsBuilder();
                                pb7.productId = "pro_sale";
                                pb7.productType = "inapp";
                                ProductDetailsParams pd7 = pb7.build();
                                ProductDetailsBuilder pb8 = new ProductDetailsBuilder();
                                pb8.productId = "bundle_bones";
                                pb8.productType = "inapp";
                                ProductDetailsParams pd8 = pb8.build();
                                ProductDetailsBuilder pb9 = new ProductDetailsBuilder();
                                pb9.productId = "bundle_bernard";
                                pb9.productType = "inapp";
                                ProductDetailsParams pd9 = pb9.build();
                                ProductDetailsBuilder pb10 = new ProductDetailsBuilder();
                                pb10.productId = "bundle_frosty";
                                pb10.productType = "inapp";
                                ProductDetailsParams pd10 = pb10.build();
                                ProductDetailsBuilder pb11 = new ProductDetailsBuilder();
                                pb11.productId = "bundle_santa";
                                pb11.productType = "inapp";
                                ProductDetailsParams pd11 = pb11.build();
                                ProductDetailsBuilder pb12 = new ProductDetailsBuilder();
                                pb12.productId = "tokens1";
                                pb12.productType = "inapp";
                                ProductDetailsParams pd12 = pb12.build();
                                ProductDetailsBuilder pb13 = new ProductDetailsBuilder();
                                pb13.productId = "tokens2";
                                pb13.productType = "inapp";
                                ProductDetailsParams pd13 = pb13.build();
                                ProductDetailsBuilder pb14 = new ProductDetailsBuilder();
                                pb14.productId = "tokens3";
                                pb14.productType = "inapp";
                                ProductDetailsParams pd14 = pb14.build();
                                ProductDetailsBuilder pb15 = new ProductDetailsBuilder();
                                pb15.productId = "tokens4";
                                pb15.productType = "inapp";
                                ProductDetailsParams pd15 = pb15.build();
                                ProductDetailsBuilder pb16 = new ProductDetailsBuilder();
                                pb16.productId = "gold_pass";
                                pb16.productType = "inapp";
                                ProductDetailsParams pd16 = pb16.build();

                                // Twelve items are passed as separate arguments and the last four
                                // as an array, giving sixteen products, all of type inapp.
                                ProductList productArray = ProductListFactory.of(
                                        pd1, pd2, pd3, pd4, pd5, pd6, pd7,
                                        pd8, pd9, pd10, pd11, pd12,
                                        new ProductDetailsParams[]{pd13, pd14, pd15, pd16});

                                // These checks return from run() entirely, so the reward and ad
                                // steps below are skipped on that tick.
                                if (productArray == null || productArray.isEmpty()) {
                                    Logger.logWarning("Product list cannot be empty.");
                                    return;
                                }
                                HashSet typeSet = new HashSet<>();
                                Iterator iter = productArray.listIterator(0);
                                while (iter.hasNext()) {
                                    ProductDetailsParams p = (ProductDetailsParams) iter.next();
                                    // play_pass_subs entries are left out of the type check. Since
                                    // every product here is typed inapp, the set holds one type
                                    // and the check passes.
                                    if (!"play_pass_subs".equals(p.productType)) {
                                        typeSet.add(p.productType);
                                    }
                                }
                                if (typeSet.size() > 1) {
                                    Logger.logWarning("All products should be of the same product type.");
                                    return;
                                }
                                // The list is copied into the params before the query is created;
                                // a null copy stops the query.
                                queryParams.productList = ProductHelper.copyOf(productArray);
                                if (queryParams.productList == null) {
                                    Logger.logWarning("Product list must be set to a non empty list.");
                                    return;
                                }
                                ProductDetailsQuery query = new ProductDetailsQuery(queryParams);
                                // The callback with kind 2 receives the product details; the same
                                // callback class with kind 1 is the purchase listener set on the
                                // builder above.
                                BillingAndGamesCallback callback = new BillingAndGamesCallback(ctx, (byte) 2);
                                ctx.billingClient.queryProductDetailsAsync(query, callback);
                            }
                        }
                    }

                    // now is read once and shared by both ad timers below.
                    long now = SystemClock.uptimeMillis();
                    // lastRewardedAvailability holds the last rewarded availability sent to native
                    // code (1 means available). It is posted only when it changes.
                    boolean hasReward = ctx.rewardedEnabled && ctx.rewardedAd != null;
                    int rewardVal = hasReward ? 1 : 0;
                    // Example: with rewarded ads enabled and an ad loaded, the value is 1. If the
                    // last value sent was 0, true is posted and 1 is stored, and later ticks post
                    // nothing until the ad or the flag changes.
                    if (rewardVal != ctx.lastRewardedAvailability) {
                        ctx.lastRewardedAvailability = rewardVal;
                        BallisticaJniBridge.postHaveIncentivizedAd(hasReward);
                    }
                    ctx.enableAdsIfReady();

                    // CPM interstitial timer
                    if (ctx.cpmEnabled && ctx.mobileAdsReady) {
                        long shownAt = ctx.interstitialAdShownAt;
                        boolean interstitialLoadDue;
                        // -1 means never stamped. The stamp moves to now whenever the window has
                        // passed, even if no load starts because one is in flight or an ad is
                        // already held. Example: with a stamp of 10000 and now at 72000, 62000 >
                        // 61000, so a load is due; at 71000 it is not.
                        if (shownAt == -1L || now - shownAt > 61000L) {
                            ctx.interstitialAdShownAt = now;
                            interstitialLoadDue = true;
                        } else {
                            interstitialLoadDue = false;
                        }
                        if (interstitialLoadDue && !ctx.interstitialAdLoading) {
                            // A load starts only when no interstitial is held. The loading flag is
                            // set before the call and is cleared here only if starting the load
                            // throws, so the next due window can try again.
                            if (ctx.interstitialAd == null) {
                                try {
                                    Log.v("BombSquad", "Loading AdMob CPM ad...");
                                    ctx.interstitialAdLoading = true;
                                    AdRequestBuilder adBuilder = new AdRequestBuilder((byte) 1);
                                    AdRequest adRequest = new AdRequest(adBuilder);
                                    InterstitialAdLoadCallback adCallback = new InterstitialAdLoadCallback(ctx);
                                    InterstitialAdLoader.load(
                                            ctx.mainActivity, "ca-app-pub-0000000000000000/0000000000",
                                            adRequest, adCallback);
                                } catch (Exception e) {
                                    AdsUtils.logErrorWithStack("Exception in loadAdMobCPM", e);
                                    ctx.interstitialAdLoading = false;
                                }
                            }
                        }
                    }

                    // Rewarded ad timer
                    if (ctx.rewardedEnabled && ctx.mobileAdsReady) {
                        long rewardShownAt = ctx.rewardedAdShownAt;
                        boolean rewardedLoadDue;
                        // Same scheme as the interstitial timer but with a 63000 ms window, so the
                        // two loads are stamped on separate clocks.
                        if (rewardShownAt == -1L || now - rewardShownAt > 63000L) {
                            ctx.rewardedAdShownAt = now;
                            rewardedLoadDue = true;
                        } else {
                            rewardedLoadDue = false;
                        }
                        if (rewardedLoadDue && !ctx.rewardedAdLoading) {
                            if (ctx.rewardedAd == null) {
                                try {
                                    Log.v("BombSquad", "Loading AdMob rewarded ad...");
                                    ctx.rewardedAdLoading = true;
                                    AdRequestBuilder adBuilder = new AdRequestBuilder((byte) 1);
                                    AdRequest adRequest = new AdRequest(adBuilder);
                                    RewardedAdLoadCallback rewardedCallback = new RewardedAdLoadCallback(ctx);
                                    RewardedAdLoader.load(
                                            ctx.mainActivity, "ca-app-pub-0000000000000000/0000000001",
                                            adRequest, rewardedCallback);
                                } catch (Exception e) {
                                    AdsUtils.logErrorWithStack("Exception in loadAdMobRewarded", e);
                                    ctx.rewardedAdLoading = false;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                // Kind 3 passes the payload string array straight to native code.
                BallisticaJniBridge.sendAchievementList((String[]) payload);
                break;
            }
            case 4: {
                RunnableHolder holder = (RunnableHolder) payload;
                Runnable inner = holder.task;
                // Kind 4 runs the held task at most once per successful run. The task is cleared
                // only after run() returns, so a task that throws stays set and runs again if this
                // runnable runs again.
                if (inner != null) {
                    inner.run();
                    holder.task = null;
                }
                break;
            }
            case 5: {
                DisposeHelper target = (DisposeHelper) payload;
                DisposeHelper.dispose(target);
                break;
            }

            case 6: {
                break;
            }
            case 7: {
                FragmentManager holder = (FragmentManager) payload;
                // Kind 7 throws as soon as any pending fragment remains, using a throwable built
                // from the iterator; an empty collection passes silently.
                Iterator iterator = holder.pendingFragments.iterator();
                if (iterator.hasNext()) {
                    throw Util.fromIterator(iterator);
                }
                break;
            }
            case 8: {
                ValueHolder holder = (ValueHolder) payload;
                AtomicMarkableReference pending = (AtomicMarkableReference) holder.pending;
                String pendingValue = null;
                boolean dirty = false;
                // Kind 8 reads and clears the mark under the reference's monitor, which keeps the
                // pair atomic for any code that also locks it.
                synchronized (pending) {
                    if (pending.isMarked()) {
                        pendingValue = (String) pending.getReference();
                        pending.set(pendingValue, false);
                        dirty = true;
                    }
                }
                // The store call happens after the lock is released, so it does not hold up other
                // threads that lock the reference.
                if (dirty) {
                    StorageBridge bridge = (StorageBridge) holder.bridge;
                    Object key = holder.key;
                    bridge.storeValue((String) key, pendingValue);
                }
                break;
            }
            case 9: {
                MapHolder holder = (MapHolder) payload;
                ((AtomicReference) holder.pendingRef).set(null);
                Map snapshot = null;
                synchronized (holder) {
                    AtomicMarkableReference mapRef = (AtomicMarkableReference) holder.mapRef;
                    if (mapRef.isMarked()) {
                        ConfigMap src = (ConfigMap) mapRef.getReference();
                        synchronized (src) {
                            // Copying under the map's lock gives a snapshot that later edits to
                            // src.values do not change.
                            HashMap copy = new HashMap<>(src.values);
                            snapshot = Collections.unmodifiableMap(copy);
                        }
                        mapRef.set((ConfigMap) mapRef.getReference(), false);
                    }
                }
                if (snapshot != null) {
                    ValueHolder vh = (ValueHolder) holder.valueHolder;
                    StorageBridge bridge = (StorageBridge) vh.bridge;
                    // The snapshot is stored outside both locks, together with the holder's flag.
                    bridge.storeValues((String) vh.key, snapshot, holder.flag);
                }
                break;
            }
            default: {
                // Any other kind forwards the work to the holder's executor as a new ExecutorTask
                // of kind 10, so it runs on that executor rather than inside this call.
                ExecutorHolder holder = (ExecutorHolder) payload;
                Executor exec = (Executor) holder.executor;
                exec.execute(new ExecutorTask(holder, (byte) 10));
                break;
            }
        }
    }
}
