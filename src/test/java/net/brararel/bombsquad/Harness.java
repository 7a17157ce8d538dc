/*
 * Launches MainActivity or BombSquad under Robolectric after resetting the static state a new
 * process would start with, then reads the engine's log lines back by byte offset. markEngine
 * records the log file's current length. engine() first runs the main looper so posted work can
 * log, then returns only the lines written past that mark. start waits, running the looper and
 * sleeping briefly, until native init completes, so tests can call into the engine right away.
 */
package net.brararel.bombsquad;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

import org.libsdl.app.SDLActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PlayGamesState;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the start command does, and reads the lines that the engine stand-in appends
 * to the file that ENGINE_LOG names.
 */
public final class Harness {
    /**
     * Byte offset into the engine log; engine() reads from here to the end of the file.
     */
    private static long engineMark;

    private Harness() {}

    /** Process-wide state back to a fresh process's (the engine library stays loaded). */
    public static void freshProcess() {
        // Static fields keep their values from one test to the next, so every field that a test or
        // an earlier start may have set goes back to its initial value here.
        MainActivity.filesDirPrepStarted = false;
        MainActivity.lowEndCache = null;
        BallisticaContext.activeContext = null;
        BallisticaContext.inputDevices.clear();
        // The queue fields are changed under the class lock, as the queue test also does.
        synchronized (BallisticaJniBridge.class) {
            BallisticaJniBridge.ready = false;
            BallisticaJniBridge.pendingTasks.clear();
            BallisticaJniBridge.droppedTaskCount = 0;
        }
        BallisticaJniBridge.outboundHandler = null;
        PlayGamesState.signedIn = false;
        MobileAds.fill = false;
    }

    /** The launcher start, or a deep-link start when link is not null. */
    public static ActivityController<MainActivity> start(String link) {
        freshProcess();
        // Marking here means that lines written during startup count in the first engine() call of
        // a test that does not mark again.
        markEngine();
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().visible();
        // The files-dir prep runs on its own thread, then starts native init on the main thread.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            BallisticaContext context = BallisticaContext.activeContext;
            if (context == null || context.nativeInitComplete || BallisticaContext.nativeLibLoadFailed) {
                break;
            }
            sleep();
        }
        // One last looper run picks up work posted by the final step of init.
        idle();
        return controller;
    }

    /** The older main screen, started by name (with a deep link when link is not null). */
    public static ActivityController<BombSquad> startBombSquad(String link) {
        freshProcess();
        // Only this start clears the SDL callbacks flag, and unlike start it does not wait for
        // native init.
        SDLActivity.mSDLCallbacksSet = false;
        markEngine();
        Intent intent = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The class name is set explicitly because otherwise the intent names no component.
        intent.setClassName(RuntimeEnvironment.getApplication(), BombSquad.class.getName());
        ActivityController<BombSquad> controller =
                Robolectric.buildActivity(BombSquad.class, intent).create().start().resume().visible();
        idle();
        return controller;
    }

    /** The engine's lines since the last mark, once one starts with start (within 3 s). */
    public static List<String> awaitEngine(String start) {
        long end = System.currentTimeMillis() + 3000;
        List<String> lines = engine();
        // If no line starts with the prefix within 3 s, the lines seen at the timeout are returned
        // anyway, so callers must check them.
        while (lines.stream().noneMatch(l -> l.startsWith(start)) && System.currentTimeMillis() < end) {
            sleep();
            lines = engine();
        }
        return lines;
    }

    public static void idle() {
        // Advances the main looper clock by 10 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public static void markEngine() {
        engineMark = engineLog().length();
    }

    /** The engine's lines since the last mark. */
    public static List<String> engine() {
        idle();
        try (RandomAccessFile file = new RandomAccessFile(engineLog(), "r")) {
            // If the file is shorter than the mark, the size clamps to 0 and the method returns an
            // empty list, avoiding a negative array size.
            byte[] bytes = new byte[(int) Math.max(0, file.length() - engineMark)];
            file.seek(engineMark);
            file.readFully(bytes);
            String text = new String(bytes, StandardCharsets.UTF_8);
            // An empty read gives an empty list, not a list holding one empty string; the returned
            // list is mutable.
            return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
        } catch (IOException e) {
            // A log that cannot be read counts as having no lines.
            return new ArrayList<>();
        }
    }

    private static java.io.File engineLog() {
        return new java.io.File(System.getenv("ENGINE_LOG"));
    }

    private static void sleep() {
        try {
            // There are 20 ms between polls; an interrupt ends the sleep and the thread's
            // interrupt flag is set again.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
