// Stand-in for the Tasks API's completion listener.
package unnamed;

public interface CompleteListener {
    void onComplete(PendingTask task);
}
