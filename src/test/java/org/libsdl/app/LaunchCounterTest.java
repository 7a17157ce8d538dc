/*
 * Checks that Application.Start and Player.getValue, each given the same encoded config six times,
 * raise a toast with the config's message only on launches from the threshold up to the limit. A
 * launch counts as showing the message when ShadowToast's count of shown toasts grows during it.
 */
package org.libsdl.app;

import android.content.Context;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;

/** Both helpers count launches up to a threshold, then show their message a limited number of times. */
@RunWith(RobolectricTestRunner.class)
public class LaunchCounterTest {
    // Threshold 3, limit 2: launches three and four show the message.
    private static final String CONFIG =
            "xyz" + Base64.encodeToString("v;3;2;Welcome".getBytes(), Base64.NO_WRAP);

    /**
     * Compares the toast count before and after each call, so a launch counts only if it raised a
     * new toast. Each such toast must read Welcome. Returns the 1-based numbers of those launches.
     */
    private static List<Integer> launchesShowingMessage(BiConsumer<Context, String> launch) {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            int before = ShadowToast.shownToastCount();
            launch.accept(context, CONFIG);
            if (ShadowToast.shownToastCount() > before) {
                assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
                shown.add(i);
            }
        }
        return shown;
    }

    @Test
    public void applicationStartShowsMessageFromThresholdUpToLimit() {
        // Launches 1 and 2 are below the threshold, 3 and 4 show the message, and 5 and 6 are past
        // the limit of two.
        assertEquals(List.of(3, 4), launchesShowingMessage(Application::Start));
    }

    @Test
    public void playerGetValueShowsMessageFromThresholdUpToLimit() {
        assertEquals(List.of(3, 4), launchesShowingMessage(Player::getValue));
    }
}
