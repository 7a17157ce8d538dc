// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

import android.os.Bundle;

public final class AdRequestConfig {
    public Bundle extras;
    public MediationConfig mediationConfig;
    public String queryId;
}
