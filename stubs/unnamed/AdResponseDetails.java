// Stand-in for AdMob's response info; without a remote one there is no adapter name.
package unnamed;

public final class AdResponseDetails {
    public AdResponseDetails(ResponseInfoRemote info) {
    }

    public String getAdapterName() {
        return null;
    }
}
