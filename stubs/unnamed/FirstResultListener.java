// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FirstResultListener {
    public FirstResultListener(CompletionSource source, AtomicBoolean successCalled, CancellationSource cancellation, byte kind) {
    }
}
