// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusExceptions {
    public static Exception fromStatus(Status status) {
        return null;
    }
}
