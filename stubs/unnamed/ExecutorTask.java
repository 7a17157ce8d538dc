// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

public final class ExecutorTask implements Runnable {
    public ExecutorTask(ExecutorHolder holder, byte code) {
    }

    @Override
    public void run() {
    }
}
