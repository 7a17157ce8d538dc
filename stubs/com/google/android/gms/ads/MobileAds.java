// Stand-in for AdMob: initialization completes at once, and ads load only while a test sets fill.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /** Test hook: whether ad loads are filled. */
    public static boolean fill;

    public static void initialize(Context context, Runnable onComplete) {
        onComplete.run();
    }
}
