// Stand-in for AdMob's ad request builder.
package unnamed;

public final class AdRequestBuilder {
    public AdRequestBuilder(byte code) {
    }
}
