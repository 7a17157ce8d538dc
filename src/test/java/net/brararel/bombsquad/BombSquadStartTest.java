/*
 * Starts the activity with a deep link and checks the first engine lines: nativeInit, then
 * SET_LAUNCH_VLS with a time value, then DEEP_LINK later, and the first poll's
 * HAVE_INCENTIVIZED_AD after that.
 */
package net.brararel.bombsquad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BombSquadStartTest {
    @Test
    public void startFlushesQueuedCallsInOrderThenPolls() {
        Harness.startBombSquad("bombsquad://code/PARTY");
        List<String> engine = Harness.awaitEngine("engine: nativeMiscCommand2(\"HAVE_INCENTIVIZED_AD\"");
        assertEquals("engine: nativeInit()", engine.get(0));
        assertTrue(engine.get(1), engine.get(1).startsWith("engine: nativeMiscCommand2(\"SET_LAUNCH_VLS\", \"time="));
        int link = engine.indexOf("engine: nativeMiscCommand2(\"DEEP_LINK\", \"bombsquad://code/PARTY\")");
        int poll = engine.indexOf("engine: nativeMiscCommand2(\"HAVE_INCENTIVIZED_AD\", \"0\")");
        // indexOf gives -1 for a missing line, so both checks also fail when either line never
        // came.
        assertTrue(engine.toString(), link > 1 && poll > link);
    }
}
