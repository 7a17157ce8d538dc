// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class SerializedParameters {
    public static SerializedParameters create(String typeUrl, Object prefixType, Object value) {
        return null;
    }
}
