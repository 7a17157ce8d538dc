// Stand-in for AndroidX's lifecycle owner of a fragment's view; its registry is made on first use.
package unnamed;

public final class ViewLifecycleOwner {
    public LifecycleRegistry lifecycle;

    public void initialize() {
        if (lifecycle == null) {
            lifecycle = new LifecycleRegistry(this);
        }
    }
}
