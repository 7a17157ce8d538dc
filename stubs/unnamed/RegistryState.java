// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class RegistryState {
    public static RegistryState instance;
    public Object locked;
}
