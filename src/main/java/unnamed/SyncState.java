/*
 * Holds a lock object, a volatile state starting at 1, and an update time.
 */
package unnamed;

public final class SyncState {
  public final Object lock = new Object();
  public volatile byte state = 1;
  public volatile long lastUpdateMillis = 0L;
}
