// Stand-in for Play Core's review exception.
package unnamed;

import com.google.android.gms.common.api.Status;

public final class ReviewFailure extends StatusException {
    public ReviewFailure(Status status) {
        super(status);
    }
}
