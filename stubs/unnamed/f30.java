// Stand-in for the AndroidX lifecycle state enum, in ascending order so compareTo ranks states.
package unnamed;

public enum f30 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
