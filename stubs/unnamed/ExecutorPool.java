// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorPool {
    public static CallbackExecutor callbackExecutor;
    public static Executor backgroundExecutor;
}
