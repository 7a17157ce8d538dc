// Stand-in for the ad SDK's unit click handler. An e-mail or SMS unit asks for its subscription
// form; what other units open belongs to the ad service, which is not rebuilt.
package rep;

import android.app.Activity;
import android.view.View;

public final class UnitClickHandler {
    public interface SubscriptionCallback {
        void onSubscriptionRequested(View view, Subscription.Form form);
    }

    public static void handle(Activity activity, View view, FeaturedAd.Data unit, SubscriptionCallback callback) {
        ActionItem action = unit.getActionItem();
        if (action != null && (action.isEmail() || action.isSms())) {
            callback.onSubscriptionRequested(view, new Subscription.Form(unit.getTitle()));
        } else {
            SdkLogger.info("Nothing to open for " + unit.getTitle());
        }
    }
}
