// Stand-in for Play Billing's result: a response code (0 OK) and a debug message.
package unnamed;

public final class BillingResultData {
    public static final BillingResultData OK = new BillingResultData(0, "");

    public final int responseCode;
    public final String debugMessage;

    public BillingResultData(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
