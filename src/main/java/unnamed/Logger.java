/*
 * Logs failures under fixed tags. onFailure posts an error message to native code and logs the
 * exception with its stack trace; the static helpers write BillingClient error and warning lines
 * to the platform log.
 */
package unnamed;

import android.util.Log;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/**
 * Failure listener of the Play Games UI intent requests (code 1 leaderboards, code 3
 * achievements), and the billing client's own logging.
 */
public final class Logger implements FailureListener {
    public final byte code;

    public Logger(byte code) {
        this.code = code;
    }

    /** A UI that cannot be shown is reported like a failed launch of it. */
    @Override
    public void onFailure(Exception e) {
        BallisticaJniBridge.postErrorMessage();
        // Any code other than 1 is labelled achievements.
        AdsUtils.logErrorWithStack(
                "GPGS " + (code == 1 ? "leaderboards" : "achievements") + " UI request failed.", e);
    }

    public static void fail(String message) {
        Log.e("BillingClient", message);
    }

    public static void logWarning(String message) {
        Log.w("BillingClient", message);
    }
}
