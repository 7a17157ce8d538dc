// Stand-in for Play Billing's query timeout; the stand-in query never times out.
package unnamed;

public final class TimeoutTask {
    public TimeoutTask(BillingClientImpl client, BillingAndGamesCallback callback, byte code) {
    }
}
