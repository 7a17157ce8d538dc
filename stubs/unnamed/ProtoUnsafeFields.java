// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class ProtoUnsafeFields {
    public static Object getObject(long offset, Object message) {
        return null;
    }

    public static void putObject(long offset, Object message, Object value) {
    }
}
