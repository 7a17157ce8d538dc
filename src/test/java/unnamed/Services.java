/*
 * Starts MainActivity through Harness, takes its PlayServicesContext and cancels both of its
 * timers, so upkeep runs only when a test calls tick; one tick then runs at once. The controller
 * stays in a static field so tests can pause and resume the activity later. engine narrows
 * Harness's engine lines to those a test is checking.
 */
package unnamed;

import net.brararel.bombsquad.Harness;
import net.brararel.bombsquad.MainActivity;

import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The normal start, with PlayServicesContext's upkeep ticks run by the test instead of its timers. */
final class Services {
    static ActivityController<MainActivity> controller;

    private Services() {}

    static PlayServicesContext start() {
        controller = Harness.start(null);
        PlayServicesContext context = controller.get().ballisticaContext;
        context.timer.cancel();
        context.secondaryTimer.cancel();
        tick(context);
        return context;
    }

    /** One run of the 1-second billing and ads upkeep. */
    static void tick(PlayServicesContext context) {
        new ContextTimerTask(context, (byte) 1).run();
        // Runs whatever the upkeep posted, such as ad loads, before the caller checks.
        Harness.idle();
    }

    /** The engine's lines since the mark that contain one of the words. */
    static List<String> engine(String... words) {
        return Harness.engine().stream().filter(l -> List.of(words).stream().anyMatch(l::contains)).toList();
    }
}
