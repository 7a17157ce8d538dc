// Stand-in for Play Core's connection to the review service; requests run on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ReviewServiceConnection {
    public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
