/*
 * Builds threads named BallisticaWorker and marks them daemon so they don't keep the JVM from
 * exiting.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** Makes the daemon worker thread behind BallisticaContext.executor. */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "BallisticaWorker");
        thread.setDaemon(true);
        return thread;
    }
}
