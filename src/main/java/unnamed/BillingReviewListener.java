/*
 * Serves two unrelated flows through the shared extra field. The consume path only logs its
 * result. The review path either stops on failure or launches the review flow on the owner's
 * activity with the request's result.
 */
package unnamed;

import android.util.Log;

/**
 * Two listeners under one name. Code 0 gets the result of consuming a purchase whose order the
 * master server acked (extra is the order id). Code 1 gets the Play in-app review request and then
 * launches the review flow (extra is the ParamsBuilder holding the review manager).
 */
public final class BillingReviewListener implements CompleteListener {
    public final PlayServicesContext owner;
    public final Object extra;

    /** Each code reaches only its own method, so the code is not kept. */
    public BillingReviewListener(PlayServicesContext owner, Object extra, byte code) {
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * The token is not used; only the order id in extra shows up in the log.
     */
    public void onConsumeResponse(BillingResultData result, String token) {
        if (result.responseCode == 0) {
            Log.v("BombSquad", "Billing: consumed order " + extra + ".");
        } else {
            AdsUtils.logError("Billing: error consuming order " + extra + ": " + result.debugMessage);
        }
    }

    @Override
    public void onComplete(PendingTask task) {
        // A failed request is logged and the flow is not launched; nothing retries it.
        if (!task.isSuccessful()) {
            AdsUtils.logWarning("Google Play review request failed: " + task.getException());
            return;
        }
        // extra must be a ParamsBuilder whose value is a ReviewManagerImpl, otherwise the casts on
        // the next line throw ClassCastException.
        Log.v("BombSquad", "Launching Google Play review flow...");
        ((ReviewManagerImpl) ((ParamsBuilder) extra).value).launchReviewFlow(owner.activity, task.getResult());
    }
}
