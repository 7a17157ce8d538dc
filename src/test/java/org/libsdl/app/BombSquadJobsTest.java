/*
 * Starts the BombSquad activity through Harness, then feeds it three kinds of input. Engine
 * commands go through SDLActivity's static fromNative methods; deep links arrive as new intents
 * and install-referrer broadcasts; lifecycle changes come through the controller. Each test then
 * checks the engine log, started activities, preferences, broadcasts or dialogs. start() marks the
 * engine log so startup lines are left out, except in the root check, which needs them.
 * Main-looper timers are advanced on Robolectric's clock, while work that waits on real time gets
 * it from passRealTime.
 */
package org.libsdl.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.scottyab.rootbeer.RootBeer;

import net.brararel.bombsquad.BombSquad;
import net.brararel.bombsquad.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BombSquad's engine commands, timers, deep links and activity results, as the engine or Android begins them. */
@RunWith(RobolectricTestRunner.class)
public class BombSquadJobsTest {
    private ActivityController<BombSquad> controller;
    private BombSquad activity;

    private void start(String link) {
        controller = Harness.startBombSquad(link);
        activity = controller.get();
        Harness.markEngine();
    }

    private BSContext context() {
        // The SDLActivity's context, cast to BombSquad.GooglePlayContext where its room callbacks
        // are needed.
        return ((SDLActivity) activity).context;
    }

    @After
    public void leave() {
        controller.close();
    }

    /** The engine's lines that contain one of the words. */
    private static List<String> engine(String... words) {
        // Plain substring matching: a line is kept if it contains any one of the words.
        return Harness.engine().stream().filter(l -> List.of(words).stream().anyMatch(l::contains)).toList();
    }

    private static void passRealTime(long millis) throws InterruptedException {
        // Each 100 ms step idles the main looper, then sleeps for real, so work posted from other
        // threads gets both the time and a chance to run; 1500 ms makes 15 steps.
        for (long t = 0; t < millis; t += 100) {
            Harness.idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void miscCommandsReachTheirJobs() {
        start(null);
        // An app invite needs a title, a message and a code: with fewer it is ignored.
        SDLActivity.fromNativeMiscCommandArray(new String[] {"SHOW_APP_INVITE", "Play"});
        // No activity was started for the two-item invite.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // REFRESH_FILES answers with the screen message checked below.
        SDLActivity.fromNativeMiscCommand("REFRESH_FILES");
        SDLActivity.fromNativeMiscCommand("SHOW_WIFI_SETTINGS");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The request is checked below: code 1234, for write access to external storage.
        SDLActivity.fromNativeMiscCommand("REQUEST_STORAGE_PERMISSION");
        // A service command reaches the Google Play context: no one is signed in.
        SDLActivity.fromNativeMiscCommand("SHOW_ACHIEVEMENTS");
        assertEquals(List.of(
                "engine: nativeScreenMessage(\"Not currently implemented; reboot your device to do a full re-scan\", 1, 1, 1)",
                "engine: nativeMiscCommand(\"NOT_LOGGED_IN_ERROR\")"), engine("ScreenMessage", "NOT_LOGGED_IN"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1234, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // BACK finishes the activity.
        SDLActivity.fromNativeMiscCommand("BACK");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void miscReadValsAreSavedAndAFileIsScannedAndAFatalErrorShown() {
        start(null);
        SDLActivity.fromNativeMiscCommand2("ANDROID_MISC_READ_VALS", "{\"amct\":false}");
        // The raw string is saved under "mrv" in the BSPrefs preferences and also parsed into
        // miscReadVals.
        assertEquals("{\"amct\":false}",
                activity.getSharedPreferences("BSPrefs", Context.MODE_PRIVATE).getString("mrv", null));
        assertEquals(false, context().miscReadVals.opt("amct"));
        // Values that don't decode are saved as they are, and read as none.
        SDLActivity.fromNativeMiscCommand2("ANDROID_MISC_READ_VALS", "{amct");
        assertEquals(0, context().miscReadVals.length());

        // A single path becomes a media-scanner broadcast whose data is a file: URI built from it.
        SDLActivity.fromNativeMiscCommand2("REFRESH_FILE", "/sdcard/replay.brp");
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file:///sdcard/replay.brp"), scan.getData());

        SDLActivity.fromNativeMiscCommand2("FATAL_ERROR_MESSAGE", "Out of memory.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Out of memory.", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button, then idling, finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timersRunWhileResumedAndStopOnPause() throws Exception {
        start(null);
        // A client in a room that has not heard from its host gives up after 10 s, on a poll.
        SDLActivity.fromNativeMiscCommand2("PARTY_INVITE_ACCEPT", "inv1");
        ((BombSquad.GooglePlayContext) context()).onJoinedRoom(0, new Room("room1"));
        // While paused, the poll does not run, so 11 s of looper time pass without the 10 s
        // give-up.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Unknown commands are logged, and the log reaches the engine on a heartbeat.
        SDLActivity.fromNativeMiscCommand("NO_SUCH_COMMAND");
        // Unknown data commands are logged the same way.
        SDLActivity.fromNativeDataCommand("NO_SUCH_DATA", "", new byte[] {1});
        // Still paused: after 1.5 s of real time, neither the connection failure nor the log has
        // reached the engine.
        passRealTime(1500);
        assertEquals(List.of(), engine("CONNECTION_FAILED", "LOG"));
        controller.resume();
        // Both arrive after resume. The log line lists each unrecognized command on its own line.
        List<String> lines = Harness.awaitEngine("engine: nativeMiscCommand(\"CONNECTION_FAILED_MESSAGE\")");
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("engine: nativeMiscCommand2(\"LOG\", "
                + "\"miscAndroidCommand() got unrecognized command (cmd=NO_SUCH_COMMAND)\\nmiscAndroidCommand3() "
                + "got unrecognized command (cmd=NO_SUCH_DATA)\\n")));
        assertTrue(lines.contains("engine: nativeMiscCommand(\"CONNECTION_FAILED_MESSAGE\")"));
    }

    @Test
    public void deepLinksArriveOnANewIntentAndThroughTheInstallReferral() {
        start(null);
        // A bombsquad view intent that reaches a running activity goes to the engine as DEEP_LINK.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bombsquad://code/ABC")));
        // Only bombsquad links are taken.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x")));
        Context app = RuntimeEnvironment.getApplication();
        // The first referrer has no deep_link and sends nothing; the second's deep_link is
        // URL-decoded before it reaches the engine.
        for (String referrer : new String[] {"utm_source=store",
                "invitation_id=inv9&deep_link=bombsquad%3A%2F%2Fcode%2FFRIEND"}) {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                    .setPackage(app.getPackageName()).putExtra("referrer", referrer));
            Harness.idle();
        }
        assertEquals(List.of(
                "engine: nativeMiscCommand2(\"DEEP_LINK\", \"bombsquad://code/ABC\")",
                "engine: nativeMiscCommand2(\"DEEP_LINK\", \"bombsquad://code/FRIEND\")"), engine("DEEP_LINK"));
    }

    @Test
    public void theRootCheckDecidesWhetherTheLaunchValuesGoTwice() {
        // No start() here, so the log is not marked and the launch values sent during startup can
        // be counted.
        controller = Harness.startBombSquad(null);
        // The expected count comes from the same root check in this environment, so the assertion
        // holds whichever way it decides.
        boolean rooted = new RootBeer(RuntimeEnvironment.getApplication()).isRooted();
        long sent = Harness.engine().stream().filter(l -> l.contains("SET_LAUNCH_VLS")).count();
        assertEquals(rooted ? 2 : 1, sent);
    }
}
