/*
 * Counts requests for one key and tracks the time since a shared TimingStore last sampled.
 * onRequest runs under this tracker's lock and briefly takes the store's lock inside it to read
 * values after refreshing the store. undoRequest takes back one counted request when a flag allows
 * it.
 */
package unnamed;

import java.util.HashMap;

/**
 * TimingTracker records request timestamps and request counters.
 *
 * Synchronizes on `lock` for updates.
 */
public final class TimingTracker {
	public final String key;
	public final TimingStore store;

	// ---------- State ----------
	public final Object lock = new Object();
	public final Object cacheLock = new Object();
	public final HashMap entries;
	public final HashMap entriesByKey;

	/**
	 * requestCount starts at -1, so the first counted request brings it to 0; failureCount is set
	 * again on the first request.
	 */
	public int requestCount = -1;
	public int failureCount = -1;
	public long firstRequestTime = -1L;
	public long lastRequestTime  = -1L;

	public int  pendingCount  = 0;
	public int  doneCount     = 0;
	public int  errorCount    = 0;
	public int  retryCount    = 0;
	public long elapsedMillis = 0;

	public TimingTracker(String key, TimingStore store) {
		this.entriesByKey   = new HashMap();
		this.entries        = new HashMap();
		this.key            = key;
		this.store          = store;
	}

	public final void onRequest(TokenInfo token, long requestTime) {
		synchronized (this.lock) {
			TimingStore store = this.store;
			store.refresh();
			long lastRefresh;
			synchronized (store.lock) {
				lastRefresh = store.lastRefresh;
			}
			long nowMillis = System.currentTimeMillis();
			if (this.firstRequestTime == -1L) {
				// On the first request, start from the store's sample count unless its last refresh is too old.
				if (nowMillis - lastRefresh > (Long) FlagRegistry.INSTANCE.flags.get(Flags.REQUEST_WINDOW)) {
					this.failureCount = -1;
				} else {
					store.refresh();
					int sampleCount;
					synchronized (store.lock) {
						sampleCount = store.sampleCount;
					}
					this.failureCount = sampleCount;
				}
				this.firstRequestTime = requestTime;
				this.lastRequestTime = requestTime;
			} else {
				this.lastRequestTime = requestTime;
			}

			// A request counts when the timing flag is on or the token's gw extra, which defaults
			// to 2, is anything other than 1; otherwise only the timestamps change.
			if ((Boolean) FlagRegistry.INSTANCE.flags.get(Flags.ENABLE_TIMING) || token.extras.getInt("gw", 2) != 1) {
				this.requestCount++;
				if (++this.failureCount == 0) {
					this.elapsedMillis = 0L;
					store.markRefresh(nowMillis);
				} else {
					store.refresh();
					long lastSample;
					synchronized (store.lock) {
						lastSample = store.lastSample;
					}
					// Elapsed time runs from the store's last sample to the wall clock, not to
					// requestTime.
					this.elapsedMillis = nowMillis - lastSample;
				}
				return;
			}
		}
	}

	public final void undoRequest() {
		// Decrements both counters by one, under the same lock as onRequest, only while the
		// experiment flag is true.
		if ((Boolean) ExperimentFlag.INSTANCE.get()) {
			synchronized (this.lock) {
				this.requestCount--;
				this.failureCount--;
				return;
			}
		}
	}
}
