// Stand-in for the AndroidX lifecycle owner: whatever has a lifecycle that back callbacks follow.
package unnamed;

public interface LifecycleProvider {
    LifecycleRegistry obtainLifecycle();
}
