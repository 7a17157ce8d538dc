// Stand-in for the AndroidX insets support level: the platform's API level.
package unnamed;

import android.os.Build;

public final class InsetsSupport {
    public static final int level = Build.VERSION.SDK_INT;
}
