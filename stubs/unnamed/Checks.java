// Stand-in for Play services' precondition checks.
package unnamed;

public final class Checks {
    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
