// Compile-only stand-in for an outside-library payload of a TaskRunnable kind nothing posts.
package unnamed;

public final class MapHolder {
    public Object pendingRef;
    public Object mapRef;
    public Object valueHolder;
    public boolean flag;
}
