// Stand-in for Play Core's in-app review manager: the review service is always there, and the
// review flow completes at once with no UI.
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ReviewManagerImpl {
    public static final TextHolder LOG = new TextHolder((byte) 0);

    static {
        LOG.text = "ReviewService";
    }

    public final String packageName;
    public final ReviewServiceConnection service = new ReviewServiceConnection();

    public ReviewManagerImpl(Context context) {
        packageName = context.getPackageName();
    }

    public void launchReviewFlow(Activity activity, Object reviewInfo) {
        LOG.info("launchReviewFlow (%s): done, no UI", new Object[] {packageName});
    }
}
