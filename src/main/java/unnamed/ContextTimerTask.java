/*
 * A timer task that runs on the Timer's thread and only forwards to the UI thread, where
 * TaskRunnable does the work chosen by kind.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Periodic tick of PlayServicesContext. MainActivity schedules code 0 every 10 s and code 1 every
 * second; each tick posts its TaskRunnable, with this task as payload, to the UI thread. Code 0
 * re-applies immersive mode (kind 1), code 1 does the billing, ads and focus upkeep (kind 2).
 */
public final class ContextTimerTask extends TimerTask {
    public final PlayServicesContext owner;
    public final byte kind;

    public ContextTimerTask(PlayServicesContext owner, byte code) {
        this.owner = owner;
        // Code 0 maps to kind 1 and every other code maps to kind 2.
        this.kind = code == 0 ? (byte) 1 : (byte) 2;
    }

    @Override
    public final void run() {
        // A new TaskRunnable is created for each tick, and it carries this task so it can reach
        // the owner.
        owner.mainActivity.runOnUiThread(new TaskRunnable(this, kind));
    }
}
