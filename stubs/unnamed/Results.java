// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class Results {
    public static Throwable exceptionOf(Object result) {
        return null;
    }
}
