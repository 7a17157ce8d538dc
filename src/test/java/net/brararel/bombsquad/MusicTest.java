/*
 * Exercises the Java side of the engine's music calls against Robolectric's ShadowMediaPlayer,
 * calling BallisticaJniBridge's fromNative methods as the engine would. start() registers two
 * playable one-second songs and one failing path before launching the app. It then keeps the
 * active BallisticaContext in a static field that player() reads. pass() advances the main
 * looper's clock, and that clock is what moves the shadow player through preparing, started and
 * completed.
 */
package net.brararel.bombsquad;

import android.media.MediaPlayer;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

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
import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's music calls, played by Robolectric's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private static final String A = "/music/a.ogg";
    private static final String B = "/music/b.ogg";

    /**
     * Set anew by every start(); player() reads its current musicPlayer, which the music calls
     * replace or clear.
     */
    private static BallisticaContext context;

    private static ShadowMediaPlayer player() {
        return shadowOf(context.musicPlayer);
    }

    /** Songs of 1 s that take 100 ms to prepare; starts the app. */
    private static ActivityController<MainActivity> start() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new MediaInfo(1000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new MediaInfo(1000, 100));
        // Setting this data source throws, which gives the failure path a song to report.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/bad.ogg"), new IOException("bad"));
        ActivityController<MainActivity> controller = Harness.start(null);
        context = BallisticaContext.activeContext;
        return controller;
    }

    private static void pass(long millis) {
        // Only the main looper advances. 150 ms covers a 100 ms preparation, and 1100 ms covers a
        // 1000 ms song plus the next one's preparation.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void playOnePreparesThenStartsIt() {
        start();
        BallisticaJniBridge.fromNativeMusicPlay(A);
        // Right after the call the player is still preparing, so play only begins preparation and
        // starting waits for it.
        assertEquals(State.PREPARING, player().getState());
        pass(150);
        assertEquals(State.STARTED, player().getState());
        assertEquals(DataSource.toDataSource(A), player().getDataSource());
    }

    @Test
    public void playMultiplePlaysEachInTurnThenWraps() {
        start();
        // Timeline: A starts at 100 ms and ends at 1100. B prepares until 1200, so at 1250 it is
        // playing. B ends at 2200 and A, prepared by 2300, is playing again at 2350.
        BallisticaJniBridge.fromNativeMusicPlayMultiple(new String[]{A, B});
        pass(150);
        assertEquals(DataSource.toDataSource(A), player().getDataSource());
        pass(1100);
        assertEquals(DataSource.toDataSource(B), player().getDataSource());
        assertEquals(State.STARTED, player().getState());
        pass(1100);
        assertEquals(DataSource.toDataSource(A), player().getDataSource());
    }

    @Test
    public void setVolumeSetsBothChannels() {
        start();
        BallisticaJniBridge.fromNativeMusicPlay(A);
        // Set while the player is still preparing; the same value goes to left and right.
        BallisticaJniBridge.fromNativeMusicSetVolume(0.25f);
        assertEquals(0.25f, player().getLeftVolume(), 0);
        assertEquals(0.25f, player().getRightVolume(), 0);
    }

    @Test
    public void stopAndShutdownEachReleaseThePlayer() {
        start();
        BallisticaJniBridge.fromNativeMusicPlay(A);
        pass(150);
        MediaPlayer first = context.musicPlayer;
        BallisticaJniBridge.fromNativeMusicStop();
        // Stop releases the player rather than pausing it, and the context drops its reference.
        assertEquals(State.END, shadowOf(first).getState());
        assertNull(context.musicPlayer);
        BallisticaJniBridge.fromNativeMusicPlay(B);
        pass(150);
        MediaPlayer second = context.musicPlayer;
        // Shutdown releases and clears the same way, and also clears musicShouldPlay.
        BallisticaJniBridge.fromNativeMusicShutdown();
        assertEquals(State.END, shadowOf(second).getState());
        assertNull(context.musicPlayer);
        assertFalse(context.musicShouldPlay);
    }

    @Test
    public void stopBeforePrepareNeverStarts() {
        start();
        BallisticaJniBridge.fromNativeMusicPlay(A);
        MediaPlayer player = context.musicPlayer;
        // Stopped while still preparing; after 150 ms the released player stays in END and
        // musicPrepared stays false.
        BallisticaJniBridge.fromNativeMusicStop();
        pass(150);
        assertEquals(State.END, shadowOf(player).getState());
        assertFalse(context.musicPrepared);
    }

    @Test
    public void failedPlayIsSentToEngine() {
        start();
        Harness.markEngine();
        BallisticaJniBridge.fromNativeMusicPlay("/music/bad.ogg");
        // A path with no registered media also fails. Both failures are reported by name, and the
        // player is left idle.
        BallisticaJniBridge.fromNativeMusicPlay("relative.ogg");
        List<String> engine = Harness.engine();
        assertTrue(engine.toString(), engine.contains("engine: nativeSendMusicPlayFailedImpl(\"/music/bad.ogg\")"));
        assertTrue(engine.toString(), engine.contains("engine: nativeSendMusicPlayFailedImpl(\"relative.ogg\")"));
        assertEquals(State.IDLE, player().getState());
    }

    @Test
    public void pausedOnStopAndResumedOnStart() {
        ActivityController<MainActivity> controller = start();
        BallisticaJniBridge.fromNativeMusicPlay(A);
        pass(150);
        // Music follows stop and start: it is paused after stop, and start() alone, without
        // resume, plays it again.
        controller.pause().stop();
        assertEquals(State.PAUSED, player().getState());
        controller.start();
        assertEquals(State.STARTED, player().getState());
    }
}
