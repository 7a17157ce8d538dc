// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

public final class CompletionSource {
    public TaskImpl task;

    public CompletionSource(CancelToken token) {
    }

    public void setError(Exception error) {
    }
}
