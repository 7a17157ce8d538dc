/*
 * Checks Play Games sign-in tokens, achievements, scores, the game UIs and the v1 login through
 * the static fromNative calls of BallisticaJniBridge. The first test runs with the player signed
 * out, the second with PlayGamesState.signedIn set. Services.engine keeps only engine lines with
 * the listed words, and log messages are matched exactly through logged, which AdsAndAnalyticsTest
 * also uses.
 */
package unnamed;

import static com.torneria.ballistica.generated.BallisticaJniBridge.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torneria.ballistica.BallisticaContext;

import net.brararel.bombsquad.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * True when any log entry under the tag has exactly this message; a partial match does not
     * count.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void signedOutTokenAndUis() {
        Services.start();
        // The availability check at create inits Play Games and finds the player signed out.
        assertTrue(Harness.engine().contains("engine: nativeSendImplicitLogoutImpl(\"gpgs\")"));
        Harness.markEngine();
        // Signed out, the token request brings another implicit logout, then an answer with the
        // request number as the string 7 and an empty token. Each UI request sends the keep-audio
        // hint followed by an error message.
        fromNativeLoginAdapterGetSignInToken("acct", 7);
        fromNativeShowAchievements();
        fromNativeShowLeaderboards();
        // A single leaderboard and the game services UI only log errors here.
        fromNativeShowLeaderboard("board");
        fromNativeShowGameService();
        assertEquals(List.of(
                "engine: nativeSendImplicitLogoutImpl(\"gpgs\")",
                "engine: nativeSendLoginAdapterGetSignInTokenResponseImpl(\"acct\", \"7\", \"\")",
                "engine: nativeSendKeepAudioWhenInactiveHintImpl()",
                "engine: nativeSendErrorMessageImpl()",
                "engine: nativeSendKeepAudioWhenInactiveHintImpl()",
                "engine: nativeSendErrorMessageImpl()",
                "engine: nativeSendLogImpl(\"error\", \"Got showLeaderboard() on google; not expected.\")",
                "engine: nativeSendLogImpl(\"error\", \"Got showGameServices() on google; not expected.\")"),
                Services.engine("Logout", "SignInToken", "KeepAudio", "ErrorMessage", "not expected"));
    }

    @Test
    public void signedInTokenActiveAdapterAchievementScoreUisAndV1Login() {
        Services.start();
        PlayGamesState.signedIn = true;
        Harness.markEngine();
        // This submit comes before the gpgs adapter is active and is only logged as ignored; the
        // one after the active change unlocks the achievement.
        fromNativeSubmitAchievement("ach1");
        // Signed in, the token answer carries a server auth code instead of an empty string.
        fromNativeLoginAdapterGetSignInToken("acct", 8);
        fromNativeLoginAdapterBackEndActiveChange("gpgs", true);
        fromNativeSubmitAchievement("ach1");
        fromNativeSubmitScore("board", 42);
        fromNativeShowAchievements();
        fromNativeShowLeaderboards();
        // No ErrorMessage line is expected, so signed in, neither UI request fails.
        assertEquals(List.of(
                "engine: nativeSendLoginAdapterGetSignInTokenResponseImpl(\"acct\", \"8\", \"stand-in-server-auth-code\")",
                "engine: nativeSendAchievementListImpl([])"),
                Services.engine("SignInToken", "AchievementList", "ErrorMessage"));
        assertTrue(logged("BombSquad", "Ignoring gpgs achievement submit due to non-active adapter state: ach1"));
        assertTrue(logged("BombSquad", "GPGS achievement unlocked: ach1"));
        assertTrue(logged("BombSquad", "GPGS score submitted: board 42"));

        ShadowActivity activity = shadowOf(Services.controller.get());
        // The first started activity for result is expected to be the leaderboards UI with request
        // code 9004, the second the achievements UI with 9003.
        ShadowActivity.IntentForResult leaderboards = activity.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult achievements = activity.getNextStartedActivityForResult();
        assertEquals(9004, leaderboards.requestCode);
        assertEquals(9003, achievements.requestCode);
        Harness.markEngine();
        // Results from these UIs, whether OK or canceled, send nothing to the engine.
        activity.receiveResult(achievements.intent, Activity.RESULT_OK, null);
        activity.receiveResult(leaderboards.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), Harness.engine());

        // The v1 account id is kept on BallisticaContext; an empty string clears it to null.
        fromNativeV1LoginDidChange("v1acct");
        assertEquals("v1acct", BallisticaContext.v1AccountId);
        fromNativeV1LoginDidChange("");
        assertNull(BallisticaContext.v1AccountId);
    }
}
