/*
 * Checks that AdActivity routes item types to strategies, allows one start at a time, and passes
 * keys, permission answers and lifecycle calls to the strategy. Each case starts the activity
 * through AdActivity.start and catches the started intent from the shadow application. It then
 * reads what the strategy did from the shared AdStrategy.calls list.
 */
package com.valvozo.android.ui;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.valvozo.android.ItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearCalls() {
        // calls is static and shared by all cases, so it is emptied first.
        AdStrategy.calls.clear();
    }

    /** AdActivity.start, then the activity built from the intent it started. */
    private ActivityController<AdActivity> start(ItemType type) {
        // Placement "p" shows up in every recorded call as "(p)".
        AdActivity.start(type, "p", app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AdActivity.class, intent);
    }

    @Test
    public void eachItemTypePlaysThroughItsStrategy() {
        ItemType[] types = {ItemType.DISCOVERY_CENTER, ItemType.INTERSTITIAL, ItemType.ENGAGEMENT, ItemType.VIDEO};
        // ENGAGEMENT and INTERSTITIAL map to the same strategy.
        String[] strategies = {"DiscoveryCenterStrategy", "InterstitialStrategy", "InterstitialStrategy", "VideoStrategy"};
        for (int i = 0; i < types.length; i++) {
            // Cleared each round so that index 0 is this type's onCreate.
            AdStrategy.calls.clear();
            ActivityController<AdActivity> controller = start(types[i]).setup();
            assertEquals(strategies[i] + "(p) onCreate", AdStrategy.calls.get(0));
            // Each activity is destroyed before the next start, because a start while one plays is
            // dropped.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void typeWithoutStrategyFinishesAtOnceAndFreesTheNextStart() {
        ActivityController<AdActivity> controller = start(ItemType.RECOMMENDATION_CENTER).create();
        // With no strategy, the activity finishes during create and records nothing.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(List.of(), AdStrategy.calls);
        // A VIDEO start after the destroy gets through, so destroy releases the one-at-a-time
        // guard.
        start(ItemType.VIDEO).setup().pause().stop().destroy();
        assertEquals("VideoStrategy(p) onCreate", AdStrategy.calls.get(0));
    }

    @Test
    public void secondStartWhileOnePlaysIsDropped() {
        ActivityController<AdActivity> controller = start(ItemType.VIDEO).setup();
        AdActivity.start(ItemType.INTERSTITIAL, "q", app);
        // The second start launches no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void keysGoThroughTheStrategy() {
        ActivityController<AdActivity> controller = start(ItemType.VIDEO).setup();
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The strategy records keys as "key" followed by the key code.
        assertTrue(AdStrategy.calls.contains("VideoStrategy(p) key " + KeyEvent.KEYCODE_DPAD_CENTER));
        controller.pause().stop().destroy();
    }

    @Test
    public void permissionAnswerReachesTheListener() {
        ActivityController<AdActivity> controller = start(ItemType.VIDEO).setup();
        List<String> answers = new ArrayList<>();
        controller.get().setPermissionResultListener(
                (code, permissions, results) -> answers.add(code + " " + permissions[0] + " " + results[0]));
        // Code 3 and result 0 come back joined as "3 android.permission.RECORD_AUDIO 0".
        controller.get().onRequestPermissionsResult(3, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        assertEquals(List.of("3 android.permission.RECORD_AUDIO 0"), answers);
        controller.pause().stop().destroy();
    }

    @Test
    public void lifecycleReachesTheStrategy() {
        ActivityController<AdActivity> controller = start(ItemType.INTERSTITIAL).setup();
        // Cleared after setup, so only the calls below are compared, in their exact order.
        AdStrategy.calls.clear();
        controller.pause().stop().restart().resume().pause().stop().destroy();
        List<String> expected = new ArrayList<>();
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            expected.add("InterstitialStrategy(p) " + call);
        }
        assertEquals(expected, AdStrategy.calls);
    }
}
