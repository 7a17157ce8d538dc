// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class PrefixTypes {
    public static Object fromProto(int prefixType) {
        return null;
    }
}
