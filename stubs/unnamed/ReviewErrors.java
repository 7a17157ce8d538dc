// Stand-in for Play Core's review error texts; the stand-in service never fails.
package unnamed;

import java.util.HashMap;

public final class ReviewErrors {
    public static final HashMap MESSAGES = new HashMap();
    public static final HashMap ANCHORS = new HashMap();
}
