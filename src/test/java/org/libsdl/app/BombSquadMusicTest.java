/*
 * Sends music commands through SDLActivity's static native-command entry points and checks the
 * MediaPlayer that the activity's context keeps in its private musicPlayer field, using
 * Robolectric's ShadowMediaPlayer. Each test registers two one-second songs and one path whose
 * data source throws, starts the activity, and marks the engine log so Harness.engine() lists only
 * later engine calls. Nothing advances on its own: preparing, song ends and the switch to the next
 * song happen only while pass idles the main looper. So each check follows a pass long enough for
 * the step it expects.
 */
package org.libsdl.app;

import android.media.MediaPlayer;

import net.brararel.bombsquad.BombSquad;
import net.brararel.bombsquad.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The engine's music commands to BombSquad, played by Robolectric's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class BombSquadMusicTest {
    private static final String A = "/music/a.ogg";
    private static final String B = "/music/b.ogg";

    private ActivityController<BombSquad> controller;

    /** Songs of 1 s that take 100 ms to prepare. */
    @Before
    public void start() {
        // Only these exact paths have media info; the failure test relies on music/a.ogg, which
        // lacks the leading slash, not matching A.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new MediaInfo(1000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new MediaInfo(1000, 100));
        // Setting this path as a data source throws the registered IOException, which the app is
        // expected to report as MUSIC_PLAY_FAILED.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/bad.ogg"), new IOException("bad"));
        controller = Harness.startBombSquad(null);
        Harness.markEngine();
    }

    @After
    public void leave() {
        controller.close();
    }

    /**
     * Reads the field on each call, so it sees the current player, or null once music is stopped;
     * renaming musicPlayer in BSContext makes every caller fail with NoSuchFieldException.
     */
    private MediaPlayer player() throws Exception {
        Field field = BSContext.class.getDeclaredField("musicPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(((SDLActivity) controller.get()).context);
    }

    /**
     * Runs main-looper work due within the given time, which is where the shadow player's prepare
     * delay and song ends take effect.
     */
    private static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void oneSongLoopsAndAListPlaysEachInTurn() throws Exception {
        SDLActivity.fromNativeMiscCommand2("MUSIC_PLAY", A);
        // Before any time passes the player is still preparing; the 150 ms that follows outlasts
        // the 100 ms prepare.
        assertEquals(State.PREPARING, shadowOf(player()).getState());
        pass(150);
        assertEquals(State.STARTED, shadowOf(player()).getState());
        // 1100 ms outlasts the 1000 ms song, and the source is still A, so a single song repeats.
        pass(1100);
        assertEquals(DataSource.toDataSource(A), shadowOf(player()).getDataSource());
        SDLActivity.fromNativeMiscCommandArray(new String[] {"MUSIC_PLAY_MULTIPLE", A, B});
        // 1250 ms covers A's 100 ms prepare, its 1000 ms play and B's 100 ms prepare, so B is now
        // playing; the next 1100 ms ends B and the list wraps to A.
        pass(1250);
        assertEquals(DataSource.toDataSource(B), shadowOf(player()).getDataSource());
        assertEquals(State.STARTED, shadowOf(player()).getState());
        pass(1100);
        assertEquals(DataSource.toDataSource(A), shadowOf(player()).getDataSource());
    }

    @Test
    public void volumeStopAndShutdown() throws Exception {
        SDLActivity.fromNativeMiscCommand2("MUSIC_PLAY", A);
        SDLActivity.fromNativeMiscCommand2("MUSIC_SET_VOLUME", "0.25");
        // A delta of 0 demands that exactly 0.25 reach both channels.
        assertEquals(0.25f, shadowOf(player()).getLeftVolume(), 0);
        assertEquals(0.25f, shadowOf(player()).getRightVolume(), 0);
        pass(150);
        // Both commands must end the same way: the player released to the END state and the field
        // cleared.
        for (String command : new String[] {"MUSIC_STOP", "MUSIC_SHUTDOWN"}) {
            SDLActivity.fromNativeMiscCommand2("MUSIC_PLAY", B);
            // The reference is taken before the command, because player() returns null afterwards.
            MediaPlayer player = player();
            SDLActivity.fromNativeMiscCommand(command);
            pass(150);
            assertEquals(State.END, shadowOf(player).getState());
            assertNull(player());
        }
    }

    @Test
    public void songsThatCannotPlayAreReportedToTheEngine() {
        // Three failures in turn: a source that throws, a path with no media info, and a list with
        // no songs, which reports the name <unknown>.
        SDLActivity.fromNativeMiscCommand2("MUSIC_PLAY", "/music/bad.ogg");
        SDLActivity.fromNativeMiscCommand2("MUSIC_PLAY", "music/a.ogg");
        SDLActivity.fromNativeMiscCommandArray(new String[] {"MUSIC_PLAY_MULTIPLE"});
        // Only lines mentioning MUSIC are compared, so other engine calls made in between do not
        // matter.
        assertEquals(List.of(
                "engine: nativeMiscCommand2(\"MUSIC_PLAY_FAILED\", \"/music/bad.ogg\")",
                "engine: nativeMiscCommand2(\"MUSIC_PLAY_FAILED\", \"music/a.ogg\")",
                "engine: nativeMiscCommand2(\"MUSIC_PLAY_FAILED\", \"<unknown>\")"),
                Harness.engine().stream().filter(l -> l.contains("MUSIC")).toList());
    }

    @Test
    public void musicPausesWithTheScreenAndResumesWithIt() throws Exception {
        SDLActivity.fromNativeMiscCommand2("MUSIC_PLAY", A);
        // The song must have started before the pause, or the state would be checked against a
        // player still preparing.
        pass(150);
        // Pausing the activity pauses the player and resuming restarts it, with no looper time
        // passing in between.
        controller.pause();
        assertEquals(State.PAUSED, shadowOf(player()).getState());
        controller.resume();
        assertEquals(State.STARTED, shadowOf(player()).getState());
    }
}
