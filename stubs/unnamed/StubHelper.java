// Stand-in for the check that ends a code path that cannot be taken.
package unnamed;

public final class StubHelper {
    public static void unreachable() {
        throw new IllegalStateException("unreachable");
    }
}
