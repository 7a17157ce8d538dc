/*
 * Checks the order in which MainActivity's start talks to the engine, and how stop and start map
 * to running and active state.
 */
package net.brararel.bombsquad;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Returns the index of the first line beginning with start, or -1.
     */
    private static int find(List<String> lines, String start) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith(start)) { return i; }
        }
        return -1;
    }

    @Test
    public void startInitsEngineThenDeliversWhatWasQueuedInOrder() {
        Harness.start("bombsquad://code/PARTY");
        List<String> engine = Harness.engine();
        int init = find(engine, "engine: nativeInit()");
        int log = find(engine, "engine: nativeSendLogImpl(\"debug\", \"BallisticaActivity onCreate.\")");
        int time = find(engine, "engine: nativeSendSetLaunchVlsImpl(\"time=");
        int link = find(engine, "engine: nativeSendDeepLinkImpl(\"bombsquad://code/PARTY\")");
        // With init at 0 or later and each index above the one before, all four lines must have
        // been found, since -1 for any of them breaks the chain.
        assertTrue(engine.toString(), init >= 0 && init < log && log < time && time < link);
        // Nothing is left queued for the engine once start is done.
        assertTrue(BallisticaJniBridge.pendingTasks.isEmpty());
    }

    @Test
    public void stopAndStartSendRunningAndActiveState() {
        ActivityController<MainActivity> controller = Harness.start(null);
        Harness.markEngine();
        controller.pause().stop().start().resume();
        // Pause sends inactive before stop sends not running, and start and resume undo them in
        // reverse order.
        assertEquals(List.of(
                "engine: nativeSendSetActiveImpl(false)",
                "engine: nativeSendSetRunningImpl(false)",
                "engine: nativeSendSetRunningImpl(true)",
                "engine: nativeSendSetActiveImpl(true)"),
                Harness.engine().stream().filter(l -> l.contains("SetActive") || l.contains("SetRunning")).toList());
    }
}
