// Stand-in for the Tasks API's success listener.
package unnamed;

public interface ResultListener {
    void onResult(Object result);
}
