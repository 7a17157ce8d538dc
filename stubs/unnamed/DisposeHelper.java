// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

public final class DisposeHelper {
    public static void dispose(DisposeHelper target) {
    }
}
