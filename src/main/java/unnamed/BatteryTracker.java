/*
 * Defines a tracker that passes its context and settings unchanged to TrackerBase and adds only a
 * log tag.
 */
package unnamed;

import android.content.Context;

public final class BatteryTracker extends TrackerBase {
   public static final String TAG = Logs.tagFor("BatteryChrgTracker");

   public BatteryTracker(Context context, TrackerSettings settings) {
      super(context, settings);
   }
}
