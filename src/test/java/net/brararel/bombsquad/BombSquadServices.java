/*
 * Resets the static state of the Games, IabHelper, AppInvite and GoogleApiAvailability classes,
 * then starts the activity through Harness. It takes the activity's private GooglePlayContext,
 * cancels its two timers and makes sure one poll has run. The shared controller and context are
 * set only by start, so start must come first in each test; signIn, poll, screen and engine all
 * act on them.
 */
package net.brararel.bombsquad;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import net.brararel.bombsquad.util.IabHelper;

import org.libsdl.app.SDLActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Timer;

import unnamed.PlayGamesState;

import static org.robolectric.Shadows.shadowOf;

/**
 * BombSquad started on fresh Google stand-ins, with its timers stopped after the first poll so
 * that a test runs the 1-second poll itself.
 */
final class BombSquadServices {
    /**
     * Only the prefix is matched, because the first poll's HAVE_INCENTIVIZED_AD value depends on
     * whether ads are filled.
     */
    static final String FIRST_POLL = "engine: nativeMiscCommand2(\"HAVE_INCENTIVIZED_AD\"";
    static ActivityController<BombSquad> controller;
    static BombSquad.GooglePlayContext context;

    private BombSquadServices() {}

    static BombSquad start() {
        return start(() -> {});
    }

    /** The start, with what the test gives the fresh stand-ins first. */
    static BombSquad start(Runnable given) {
        // These classes keep their state in static fields, which outlive a test, so each start
        // empties them before the activity can read them.
        Games.Achievements.states.clear();
        Games.Events.counts.clear();
        Games.Leaderboards.boards.clear();
        Games.Invitations.listener = null;
        Games.RealTimeMultiplayer.created.clear();
        Games.RealTimeMultiplayer.joined.clear();
        Games.RealTimeMultiplayer.dismissed.clear();
        Games.RealTimeMultiplayer.sent.clear();
        Games.Players.current = null;
        Games.Players.friends.clear();
        IabHelper.store.unavailable = false;
        IabHelper.store.prices.clear();
        IabHelper.store.purchases.clear();
        GoogleApiAvailability.status = 0;
        AppInvite.AppInviteApi.updatedOnInstall.clear();
        AppInvite.AppInviteApi.converted.clear();
        ShadowLog.clear();
        // Runs after the reset and before the activity starts, so whatever it sets is what startup
        // finds.
        given.run();
        controller = Harness.startBombSquad(null);
        context = ReflectionHelpers.getField(controller.get(), "context");
        stopTimers();
        // If the awaited lines hold no first-poll line, the poll is run here, so that every test
        // begins after one poll.
        if (Harness.awaitEngine(FIRST_POLL).stream().noneMatch(l -> l.startsWith(FIRST_POLL))) {
            poll();
        }
        return controller.get();
    }

    /** A pause and a resume, whose new timers are stopped too. */
    static void pauseAndResume() {
        controller.pause().resume();
        // The resume makes new timers, which would otherwise poll alongside the test's own poll
        // calls.
        stopTimers();
    }

    private static void stopTimers() {
        ReflectionHelpers.<Timer>getField(context, "heartbeatTimer").cancel();
        ReflectionHelpers.<Timer>getField(context, "pollTimer").cancel();
    }

    /** Signs the player in as the engine asks. */
    static void signIn(String id, String name) {
        Games.Players.current = new Player(id, name);
        // Both are set before SIGN_IN, so the app finds a current player when it handles the
        // command.
        PlayGamesState.signedIn = true;
        SDLActivity.fromNativeMiscCommand("SIGN_IN");
    }

    /** One run of the 1-second poll. */
    static void poll() {
        context.pollInput();
        // Harness.idle follows, so main-looper work left by the poll runs before the caller checks
        // anything.
        Harness.idle();
    }

    /** The screen that the app opened last for a result. */
    static ShadowActivity.IntentForResult screen() {
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    /** The engine's lines since the mark that contain one of the words. */
    static List<String> engine(String... words) {
        // A line is kept when it contains any of the words, and order is kept; passing no words
        // yields an empty list.
        return Harness.engine().stream().filter(l -> List.of(words).stream().anyMatch(l::contains)).toList();
    }

    static boolean logged(String tag, String message) {
        // Matches whole messages under the tag, not parts of them.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }
}
