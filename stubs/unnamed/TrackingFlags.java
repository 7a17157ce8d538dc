// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class TrackingFlags {
    public static TrackingFlags enabled;

    public Object getValue() {
        return false;
    }
}
