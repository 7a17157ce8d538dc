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
    long j = timestamp;
    this.controller.ensureLoaded();
    long j2;
    synchronized (this.controller.lock) {
      j2 = this.controller.npaDecisionTimestamp;
    }
    // Only a strictly older timestamp is dropped. An equal timestamp is applied again.
    if (j - j2 < 0) {
      LogUtil.log("Receiving npa decision in the past, ignoring.");
      return;
    }
    if ((Boolean) FlagRegistry.instance.reader.read(Flags.applyNpaDecision)) {
      this.controller.setNpaDecision(decision);
      this.controller.setNpaDecisionTimestamp(j);
    } else {
      // The timestamp still advances when applying is off, so later past-dated decisions are still
      // rejected.
      this.controller.setNpaDecision(-1);
      this.controller.setNpaDecisionTimestamp(j);
    }
  }
}
