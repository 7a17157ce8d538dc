// Stand-in for the immutable-list helper Play Billing uses.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FixedList {
    public static final FixedListIterator EMPTY_ITERATOR = new FixedListIterator();

    public static List copyOf(List items) {
        // Null elements are allowed; the immutable list rejects them.
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
