// Stand-in for Play Billing's pending-purchases parameters.
package unnamed;

public final class PendingPurchasesParams {
    public PendingPurchasesParams(byte code) {
    }
}
