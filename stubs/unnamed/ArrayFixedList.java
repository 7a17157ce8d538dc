// Stand-in for the immutable array list Play Billing uses.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ArrayFixedList {
    public static final List EMPTY = Collections.emptyList();
}
