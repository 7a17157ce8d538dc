// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

public interface Executor {
    void execute(Runnable task);
}
