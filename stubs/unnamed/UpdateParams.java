// Stand-in for Play Billing's subscription update parameters.
package unnamed;

public final class UpdateParams {
    public UpdateParams(byte code) {
    }
}
