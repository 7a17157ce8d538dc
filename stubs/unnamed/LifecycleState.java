// Stand-in for the AndroidX lifecycle state enum, in ascending order so compareTo ranks states.
package unnamed;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
