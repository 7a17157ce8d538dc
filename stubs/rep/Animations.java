// Stand-in for the ad SDK's animation helper: scales a view from one size to another.
package rep;

import android.view.View;

public final class Animations {
    public static void scale(View view, float from, float to, int duration) {
        view.setScaleX(from);
        view.setScaleY(from);
        view.animate().scaleX(to).scaleY(to).setDuration(duration).start();
    }
}
