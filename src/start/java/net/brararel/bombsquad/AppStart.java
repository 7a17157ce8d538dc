/*
 * Launches the app's chosen activity inside Robolectric from system properties, lets it run for a
 * set time, then takes it down. The activity is started with the built Intent, so a deep link
 * reaches it as launch data. It is driven by advancing the main looper alongside real time.
 */
package net.brararel.bombsquad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as Android does. Robolectric makes the application
 * class that the manifest names; the launcher intent's activity (or the manifest activity that
 * start.activity names, or the one that takes the deep link start.link) is then taken through
 * create, start, resume and visible, the main looper runs for a few seconds, and the activity is
 * then left: paused, stopped and destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        // Empty unless start.link is set; start.activity below works the same way.
        String link = System.getProperty("start.link", "");
        Intent launch;
        String name = System.getProperty("start.activity", "");
        // An explicit activity wins, and a link then only becomes its VIEW data.
        if (!name.isEmpty()) {
            launch = (link.isEmpty() ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    .setClassName(app, name);
        } else if (link.isEmpty()) {
            // With no activity and no link, the package's launcher intent names the activity.
            launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            name = launch.getComponent().getClassName();
        } else {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // With a link alone, the activity is the one that resolves the VIEW intent.
            name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        }
        Class<? extends Activity> activity;
        try {
            activity = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A missing class ends the run quietly rather than failing it.
            System.out.println("start: " + name + " is not built yet");
            return;
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activity, launch).create().start().resume().visible();
        // start.seconds defaults to 3, so end lies 3000 ms ahead.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 3) * 1000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper 100 ms ahead and then sleeps 100 ms, so both posted work
            // and other threads advance. Three seconds give about 30 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("start: leaving the app");
        controller.pause().stop().destroy();
        System.out.println("start: done");
    }
}
