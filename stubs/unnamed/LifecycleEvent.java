// Stand-in for the AndroidX lifecycle event enum; each event names the state it leads to.
package unnamed;

public enum LifecycleEvent {
    ON_CREATE(f30.CREATED),
    ON_START(f30.STARTED),
    ON_RESUME(f30.RESUMED),
    ON_PAUSE(f30.STARTED),
    ON_STOP(f30.CREATED),
    ON_DESTROY(f30.DESTROYED);

    public final f30 target;

    LifecycleEvent(f30 target) {
        this.target = target;
    }
}
