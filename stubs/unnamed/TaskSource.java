// Stand-in for the Tasks API's TaskCompletionSource: whoever holds it completes task.
package unnamed;

public final class TaskSource {
    public final PendingTask task = new PendingTask();
}
