// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class Errors {
    public static void fail(String message) {
    }
}
