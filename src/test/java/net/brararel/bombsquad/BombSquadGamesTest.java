/*
 * Runs BombSquad's Google Play Games commands as the engine sends them through SDLActivity's
 * fromNativeMiscCommand calls. It checks what comes back to the engine, which screens are started
 * for a result, and what is logged. Static lists on Games and the status on GoogleApiAvailability
 * are set before the commands run, and Harness.markEngine limits each check to the lines sent
 * after it.
 */
package net.brararel.bombsquad;

import static net.brararel.bombsquad.BombSquadServices.engine;
import static net.brararel.bombsquad.BombSquadServices.logged;
import static net.brararel.bombsquad.BombSquadServices.screen;
import static net.brararel.bombsquad.BombSquadServices.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BombSquadGamesTest {
    private static String account(String state, String name, String id) {
        // Builds one SET_ACCOUNT_STATE line for Google with the given state, name and id.
        return "engine: nativeMiscCommandArray(\"SET_ACCOUNT_STATE\", [\"Google\", \"" + state + "\", \""
                + name + "\", \"" + id + "\"])";
    }

    @Test
    public void signInAchievementsScoresUisAndSignOut() {
        BombSquadServices.start();
        Player friend = new Player("f1", "Friend");
        Games.Players.friends.add(friend);
        // The friend holds 50 on "board" before the player submits.
        Games.Leaderboards.boards.put("board", new ArrayList<>(List.of(new LeaderboardScore(friend, 50))));
        Harness.markEngine();
        signIn("p1", "Me");
        // Submitting an achievement or a score sends nothing back to the engine.
        SDLActivity.fromNativeMiscCommand2("SUBMIT_ACHIEVEMENT", "ach1");
        SDLActivity.fromNativeMiscCommand3("SUBMIT_SCORE", "board", "42");
        SDLActivity.fromNativeMiscCommand3("GET_FRIEND_SCORES", "board", "cb");
        SDLActivity.fromNativeMiscCommand("SHOW_ACHIEVEMENTS");
        SDLActivity.fromNativeMiscCommand("SHOW_LEADERBOARDS");
        SDLActivity.fromNativeMiscCommand2("SHOW_LEADERBOARD", "board");
        SDLActivity.fromNativeMiscCommand("SHOW_GAME_SERVICE");
        SDLActivity.fromNativeMiscCommand("SIGN_OUT");
        // A sign-out holds when the screen is stopped and started again.
        BombSquadServices.controller.pause().stop().restart();
        SDLActivity.fromNativeMiscCommand("SIGN_IN");
        String signedIn = account("SIGNED_IN", "Me", "p1");
        String friends = "engine: nativeMiscCommandArray(\"FRIEND_ACCOUNT_LIST\", [\"f1\"])";
        // Each sign-in sends SIGNING_IN, SIGNED_IN, the friend list and the achievement list. The
        // first achievement list is empty, and the one after the second sign-in holds "ach1".
        // FRIEND_SCORES starts with 1, the callback and the board, then gives score, name and a
        // flag per entry: 50 Friend 0, then the submitted 42 Me 1.
        assertEquals(List.of(account("SIGNING_IN", "", ""), signedIn, friends,
                "engine: nativeMiscCommand2(\"ACHIEVEMENT_LIST\", \"\")",
                "engine: nativeMiscCommandArray(\"FRIEND_SCORES\", [\"1\", \"cb\", \"board\", \"50\", \"Friend\", \"0\", "
                        + "\"42\", \"Me\", \"1\"])",
                account("SIGNED_OUT", "", ""), account("SIGNING_IN", "", ""), signedIn, friends,
                "engine: nativeMiscCommand2(\"ACHIEVEMENT_LIST\", \"ach1\")"), Harness.engine());
        // The screens come back newest first: SHOW_LEADERBOARD's, then the leaderboards, then the
        // achievements.
        ShadowActivity.IntentForResult board = screen();
        ShadowActivity.IntentForResult boards = screen();
        ShadowActivity.IntentForResult achievements = screen();
        assertEquals(List.of(10006, "board", 10006, "com.google.android.gms.games.VIEW_LEADERBOARDS", 10005,
                        "com.google.android.gms.games.VIEW_ACHIEVEMENTS"),
                List.of(board.requestCode, board.intent.getStringExtra("leaderboardId"), boards.requestCode,
                        boards.intent.getAction(), achievements.requestCode, achievements.intent.getAction()));
        // After those three screens, screen() returns null.
        assertNull(screen());
    }

    @Test
    public void signedOutUisAndReconnectRequired() {
        BombSquad activity = BombSquadServices.start();
        // A fresh start reports the account as signed out.
        assertEquals(List.of(account("SIGNED_OUT", "", "")), engine("SET_ACCOUNT_STATE"));
        Harness.markEngine();
        SDLActivity.fromNativeMiscCommand("SHOW_ACHIEVEMENTS");
        SDLActivity.fromNativeMiscCommand("SHOW_GAME_SERVICE");
        SDLActivity.fromNativeMiscCommand3("GET_FRIEND_SCORES", "board", "cb");
        // While signed out, the show commands answer with an error, and friend scores come back
        // with 0 and no entries.
        assertEquals(List.of("engine: nativeMiscCommand(\"NOT_LOGGED_IN_ERROR\")",
                "engine: nativeMiscCommand(\"NOT_LOGGED_IN_ERROR\")",
                "engine: nativeMiscCommandArray(\"FRIEND_SCORES\", [\"0\", \"cb\", \"board\"])"), Harness.engine());
        signIn("p1", "Me");
        SDLActivity.fromNativeMiscCommand("SHOW_ACHIEVEMENTS");
        Harness.markEngine();
        // The achievements screen answers that a reconnect is required (10001).
        shadowOf(activity).receiveResult(screen().intent, 10001, null);
        // After that result, the account is reported as signed out.
        assertEquals(List.of(account("SIGNED_OUT", "", "")), Harness.engine());
    }

    @Test
    public void analyticsCountsScreensAndEvents() {
        BombSquadServices.start();
        signIn("p1", "Me");
        Harness.markEngine();
        // "Tutorial start" is a known name; "Nope" is rejected and only logged.
        SDLActivity.fromNativeMiscCommand3("INCREMENT_ANALYTICS_COUNT", "Tutorial start", "2");
        SDLActivity.fromNativeMiscCommand3("INCREMENT_ANALYTICS_COUNT", "Nope", "1");
        SDLActivity.fromNativeMiscCommand3("INCREMENT_ANALYTICS_COUNT_RAW", "raw", "3");
        SDLActivity.fromNativeMiscCommandArray(new String[]{"INCREMENT_ANALYTICS_COUNT_RAW2", "raw2", "1", "5"});
        SDLActivity.fromNativeMiscCommand2("SET_ANALYTICS_SCREEN", "Main Menu");
        // Counts are submitted as name=value; pairs, so the tutorial gives "=2;". RAW2 goes to the
        // event log instead of the counts.
        SDLActivity.fromNativeMiscCommand("SUBMIT_ANALYTICS_COUNTS");
        // The Play Games names of the counts are hidden (empty) in the code.
        assertEquals(List.of("engine: nativeMiscCommand2(\"SUBMIT_ANALYTICS_COUNTS\", \"=2;raw=3;\")"),
                Harness.engine());
        assertTrue(logged("BS", "invalid analytic event name: 'Nope'"));
        // Known events are logged with a bs_ prefix, in lower case with underscores.
        assertTrue(logged("FA", "Logging event: bs_tutorial_start null"));
        // RAW2 sends its last value as bs_value.
        assertTrue(logged("FA", "Logging event: raw2 Bundle[{bs_value=5}]"));
        assertTrue(logged("FA", "Logging event: screen_view Bundle[{screen_name=Main Menu}]"));
        // The screen name also reaches the tracker as its latest hit.
        assertEquals(Map.of("&t", "screenview", "&cd", "Main Menu"), App.tracker.hits.get(App.tracker.hits.size() - 1));
    }

    @Test
    public void playServicesCheckOnResume() {
        BombSquadServices.start();
        // 18: services are updating, which the user can't resolve.
        GoogleApiAvailability.status = 18;
        BombSquadServices.pauseAndResume();
        assertNull(ShadowDialog.getLatestDialog());
        // A different status, and this one brings up an error dialog on resume.
        GoogleApiAvailability.status = 2;
        BombSquadServices.pauseAndResume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
