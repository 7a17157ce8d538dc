// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

import java.util.Iterator;

public final class Util {
    public static RuntimeException fromIterator(Iterator iterator) {
        return new IllegalStateException();
    }
}
