// Stand-in for the Tasks API's failure listener.
package unnamed;

public interface FailureListener {
    void onFailure(Exception e);
}
