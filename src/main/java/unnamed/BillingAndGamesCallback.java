/*
 * Receives billing, Play Games and rewarded-ad callbacks and turns them into state changes on the
 * shared PlayServicesContext plus messages to the native layer through BallisticaJniBridge. The
 * byte given at construction picks the branch inside onComplete and onResult, so each instance
 * serves one kind of callback; the billing methods and onRewardEarned ignore it. Sign-in is a
 * two-step chain. The default onComplete branch handles the availability check and then registers
 * a new instance in mode 3 on the authentication check, whose completion is passed to
 * handleGpgsAuthResult.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A single class serves several callback types. The mode byte selects the branch in
 * onComplete and onResult.
 */
public final class BillingAndGamesCallback implements ResultListener, CompleteListener, RewardListener {
    /**
     * Branch selector. In onComplete, 3 means an authentication result and any other value an
     * availability result. In onResult, 0 shows achievements, 6 reports the achievement list, and
     * anything else shows leaderboards.
     */
    public final byte mode;
    public final PlayServicesContext owner;

    public BillingAndGamesCallback(PlayServicesContext helper, byte mode) {
        this.mode = mode;
        this.owner = helper;
    }

    /**
     * Handles one product-details reply, where holder.value must be a List of ProductInfo. The
     * pending flag is cleared before the response code is checked, so it drops on success and
     * failure alike.
     */
    public void onProductDetailsResponse(BillingResultData result, ValueHolder holder) {
        List details = (List) holder.value;
        PlayServicesContext owner = this.owner;
        owner.productDetailsQueryPending = false;
        int code = result.responseCode;
        if (code == 0) {
            Log.v("BombSquad", "BillingClient: got " + details.size() + " product details.");
            owner.productDetailsList = details;
            // Each product's formatted price is sent to native code keyed by product id. A product
            // with no price info makes requireNonNull throw, which ends the loop before any later
            // products are posted.
            for (ProductInfo product : (List<ProductInfo>) details) {
                PriceInfo priceInfo = product.getPriceInfo();
                Objects.requireNonNull(priceInfo);
                String price = priceInfo.formattedPrice;
                BallisticaJniBridge.postProductPrice(product.productId, price);
            }
            return;
        }
        // 3: billing unavailable
        if (code == 3) {
            Log.v("BombSquad", "Billing: product details unavailable: " + result.debugMessage);
        } else {
            // Logging is capped per owner: at counts 0, 1 and 2 the error is logged and the count
            // rises, so from the fourth error on nothing is logged. Code 3 neither logs an error
            // nor touches this counter.
            int errorCount = owner.productDetailsErrorCount;
            // Only report the first few errors.
            if (errorCount < 3) {
                errorCount++;
                owner.productDetailsErrorCount = errorCount;
                AdsUtils.logError("Billing: Got error on product-details-response (" + result.responseCode + "): " + result.debugMessage);
            }
        }
        // Reached for every non-zero code, including 3; the success path returns early and leaves
        // the delay as it was.
        owner.productDetailsQueryDelay = 5;
    }

    @Override
    public void onRewardEarned() {
        Log.v("BombSquad", "AdMob rewarded ad reward earned.");
        // Only sets a flag on the owner; the reward is acted on wherever rewardedAdPending is
        // read.
        this.owner.rewardedAdPending = true;
    }

    /**
     * A zero code with a null list fails the first test and is not code 1, so it falls through to
     * the error report at the end.
     */
    public void onPurchasesUpdated(BillingResultData result, List purchases) {
        PlayServicesContext owner = this.owner;
        int code = result.responseCode;
        if (code == 0 && purchases != null) {
            for (PurchaseData purchase : (List<PurchaseData>) purchases) {
                owner.handlePurchase(purchase);
            }
            return;
        }
        // 1: user cancelled
        if (code == 1) {
            Log.v("BombSquad", "User cancelled billing flow.");
            // Clearing the pending purchase id is the only state change on cancel, and no error is
            // sent to native code.
            owner.pendingPurchaseId = null;
            return;
        }
        BallisticaJniBridge.postErrorMessage();
        AdsUtils.logError("Billing: Got error result on purchases updated cb: " + result.debugMessage);
    }

    public void onPurchasesQueried(BillingResultData result, List purchases) {
        int code = result.responseCode;
        PlayServicesContext owner = this.owner;
        if (code == 0) {
            Log.v("BombSquad", "Billing: queryPurchasesAsync yielded " + purchases.size() + " purchases.");
            for (PurchaseData purchase : (List<PurchaseData>) purchases) {
                owner.handlePurchase(purchase);
            }
        } else {
            // Same three-error logging cap as the product-details path, but with its own counter.
            int errorCount = owner.purchasesQueryErrorCount;
            // Only report the first few errors.
            if (errorCount < 3) {
                errorCount++;
                owner.purchasesQueryErrorCount = errorCount;
                AdsUtils.logError("Billing: Got error result on queryPurchasesAsync: " + result.debugMessage);
            }
        }
    }

    @Override
    public void onComplete(PendingTask task) {
        PlayServicesContext owner = this.owner;
        switch (this.mode) {
            case 3:
                // Mode 3 is the completion of the isAuthenticated task started below; the task and
                // these fixed arguments go to handleGpgsAuthResult.
                owner.handleGpgsAuthResult(task, Boolean.FALSE, "", -1);
                return;
            default:
                if (task.isSuccessful()) {
                    Log.v("BombSquad", "Google Play Services is available!");
                    owner.gpgsSignInRequested = true;
                    // gpgsInitialized makes PlayGamesState.initialize run at most once per owner,
                    // even if the availability check succeeds again.
                    if (!owner.gpgsInitialized) {
                        Log.v("BombSquad", "Initing GPGS...");
                        PlayGamesState.initialize(owner.activity);
                        owner.gpgsInitialized = true;
                    }
                    AuthenticationClient client = ApiRegistry.getInstance().authenticationClient;
                    ClientOptions options = client.optionsProvider.get();
                    // Chains the next step: the authentication check reports back to a fresh
                    // instance in mode 3.
                    AuthenticationClient.isAuthenticated(client.host, options).addOnCompleteListener(new BillingAndGamesCallback(owner, (byte) 3));
                } else {
                    // On a failed availability check only the native layer is told, and
                    // gpgsSignInRequested is left unchanged.
                    BallisticaJniBridge.postGooglePlayServicesNotAvailable();
                }
                return;
        }
    }

    @Override
    public void onResult(Object result) {
        PlayServicesContext owner = this.owner;
        switch (this.mode) {
            case 0: {
                Intent intent = (Intent) result;
                try {
                    // 9003 is the request code the activity result will carry back. A missing
                    // activity is reported as an error rather than thrown.
                    owner.activity.startActivityForResult(intent, 9003);
                } catch (ActivityNotFoundException e) {
                    BallisticaJniBridge.postErrorMessage();
                    AdsUtils.logErrorWithStack("GPGS show achievements UI errored.", e);
                }
                return;
            }
            case 6: {
                // Mode 6 walks the buffer and keeps the ids of entries whose state is 0.
                AchievementBuffer buffer = ((AchievementResult) result).buffer;
                BufferIterator iterator = new BufferIterator(buffer);
                ArrayList arrayList = new ArrayList<>();
                while (iterator.hasNext()) {
                    AchievementEntry entry = (AchievementEntry) iterator.next();
                    if (entry.getState() == 0) {
                        arrayList.add(entry.getId());
                    }
                }
                // The list is always built but is only pushed while gpgsActive is set.
                if (owner.gpgsActive) {
                    Log.v("BombSquad", "Pushing ach list of size " + arrayList.size() + " to native layer.");
                    BallisticaJniBridge.postAchievementList((String[]) arrayList.toArray(new String[0]));
                }
                return;
            }
            default: {
                Intent intent = (Intent) result;
                // Leaderboards branch, used for any mode except 0 and 6. Unlike the achievements
                // branch, it checks for a null intent before launching.
                if (intent == null) {
                    BallisticaJniBridge.postErrorMessage();
                    AdsUtils.logError("getAllLeaderboardsIntent() gave null intent; unexpected.");
                } else {
                    try {
                        // 9004 is the request code for the leaderboards screen's result.
                        owner.activity.startActivityForResult(intent, 9004);
                    } catch (ActivityNotFoundException e) {
                        BallisticaJniBridge.postErrorMessage();
                        AdsUtils.logErrorWithStack("GPGS show leaderboards UI errored.", e);
                    }
                }
                return;
            }
        }
    }
}
