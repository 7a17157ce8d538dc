// Stand-in for an outside-library type that AdsUtils' static fields build on its first use.
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public DirectExecutor(byte kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
