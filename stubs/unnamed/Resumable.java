// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public interface Resumable {
}
