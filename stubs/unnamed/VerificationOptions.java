// Stand-in for AdMob's server-side verification options.
package unnamed;

public final class VerificationOptions {
    public VerificationOptions(String userId, String customData) {
    }
}
