// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

public final class ExecutorHolder {
    public Object executor;
}
