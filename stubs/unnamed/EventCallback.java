// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class EventCallback {
    public EventCallback(TrackedEvent event, byte kind) {
    }
}
