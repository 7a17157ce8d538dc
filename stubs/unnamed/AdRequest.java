// Stand-in for AdMob's ad request.
package unnamed;

public final class AdRequest {
    /**
     * The builder's settings are ignored, unlike AdMob.
     */
    public AdRequest(AdRequestBuilder builder) {
    }
}
