// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public class NonSerializableCachingSupplier implements ValueSource {
    public NonSerializableCachingSupplier(ValueSource source) {
    }
}
