/*
 * Stores a decision code and its timestamp in the settings store, subject to two flags: one skips
 * handling entirely, and the other chooses between storing the decision and storing -1.
 * ensureLoaded runs first, so the stored timestamp is read only after loading, and that read is
 * made under the store's lock.
 */
package unnamed;

public final class NpaDecisionHandler {
  public final NpaSettingsStore controller;

  public NpaDecisionHandler(NpaSettingsStore controller) {
    this.controller = controller;
  }

  public final void handleNpaDecision(int decision, long timestamp) {
    if ((Boolean) FlagRegistry.instance.reader.read(Flags.skipNpaDecision)) {
      return;
    }
    this.controller.ensureLoaded();
    long lastTimestamp;
    synchronized (this.controller.lock) {
      lastTimestamp = this.controller.npaDecisionTimestamp;
    }
    // Only strictly older timestamps are dropped, so a decision with the same timestamp replaces
    // the stored one.
    if (timestamp - lastTimestamp < 0) {
      LogUtil.log("Receiving npa decision in the past, ignoring.");
      return;
    }
    if ((Boolean) FlagRegistry.instance.reader.read(Flags.applyNpaDecision)) {
      this.controller.setNpaDecision(decision);
      this.controller.setNpaDecisionTimestamp(timestamp);
    } else {
      this.controller.setNpaDecision(-1);
      this.controller.setNpaDecisionTimestamp(timestamp);
    }
  }
}
