/*
 * Drives ContentRecommendationActivity over a recommendation stored for placement "home": one
 * featured ad and a grid of three units. Each case builds the screen from the intent that start
 * sends, gives it window focus and runs the looper. It then checks views, focus moves from real
 * key events, and what the shared tracker recorded. Store and tracker both come from the
 * ServiceRegistry holder, so both are reset before each case.
 */
package com.valvozo.android.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvozo.android.ColorTvContentRecommendationListener;
import com.valvozo.android.ColorTvSdkManager;
import com.valvozo.android.R;
import com.valvozo.android.ServiceRegistry;
import com.valvozo.android.storage.RecommendationStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rep.ActionItem;
import rep.ContentRecommendation;
import rep.FeaturedAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentRecommendationActivityTest {
    /**
     * An android.resource URI for a bundled drawable, so every image loads from the app itself.
     */
    private static final String IMAGE = "android.resource://net.brararel.bombsquad/" + R.drawable.color_tv_icon_mail;

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecommendationStore.Tracker tracker = ServiceRegistry.Holder.get().getTracker();
    /**
     * The featured ad: a CALL action titled "Pizza Palace".
     */
    private final FeaturedAd.Data featured = new FeaturedAd.Data(ActionType.CALL, "Pizza Palace", "Food", IMAGE,
            new ActionItem(ActionType.CALL, "Call", Color.BLACK, Color.YELLOW, 0, 0));
    private final ContentRecommendation.Content episode = new ContentRecommendation.Content("Episode 1", "Drama", IMAGE);
    /**
     * The SMS unit, third in the grid; choosing it opens the subscription form.
     */
    private final FeaturedAd.Data pizza = new FeaturedAd.Data(ActionType.SMS, "Pizza deals", "Food", IMAGE,
            new ActionItem(ActionType.SMS, "Text us", Color.WHITE, Color.RED, 0, 0));

    @Before
    public void storeRecommendation() {
        List<FeaturedAd.Data> units = List.of(episode, new ContentRecommendation.Content("Episode 2", "Drama", IMAGE), pizza);
        // Overwrites whatever the previous case stored for "home".
        ServiceRegistry.Holder.get().getRecommendationStore().put("home", new ContentRecommendation(featured, units));
        tracker.impressions.clear();
        tracker.favorites.clear();
    }

    /** ContentRecommendationActivity.start, then the activity built from the intent it started. */
    private ActivityController<ContentRecommendationActivity> start(String placement) {
        ContentRecommendationActivity.start(placement, app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ContentRecommendationActivity.class, intent);
    }

    /** The stored recommendation's screen, shown and focused. */
    private ActivityController<ContentRecommendationActivity> shown() {
        // Window focus is given so the grid can take focus, and the idle then lets posted layout
        // and binding run.
        ActivityController<ContentRecommendationActivity> controller = start("home").setup().windowFocusChanged(true);
        idle();
        return controller;
    }

    @Test
    public void featuredContentShowsItsTitleAndCategory() {
        // Replaces the @Before data so that a content item, not an ad, is featured.
        ServiceRegistry.Holder.get().getRecommendationStore().put("home", new ContentRecommendation(episode, List.of(pizza)));
        ActivityController<ContentRecommendationActivity> controller = shown();
        View ad = controller.get().findViewById(R.id.layoutFeaturedAd);
        assertEquals("Episode 1", text(ad.findViewById(R.id.tvTitle)));
        assertEquals("Drama", text(ad.findViewById(R.id.tvCategory)));
        close(controller);
    }

    /** A key as the window gets it: the view tree first, then focus navigation. */
    private static View press(ActivityController<ContentRecommendationActivity> controller, int code) {
        View decor = controller.get().getWindow().getDecorView();
        // Going through ViewRootImpl runs the focus search that a plain dispatchKeyEvent to the
        // activity would skip. Both the down and the up are sent, since back, for one, acts on its
        // release.
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
        // Returns the focused view after the key, or null if nothing holds focus.
        return decor.findFocus();
    }

    private static void idle() {
        // 200 ms of looper time lets work posted after a key run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void close(ActivityController<ContentRecommendationActivity> controller) {
        controller.pause().stop().destroy();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheGridAndTheFeaturedAdWithItsCountdownAndActionButton() {
        ActivityController<ContentRecommendationActivity> controller = shown();
        RecyclerView grid = controller.get().findViewById(R.id.rvGrid);
        // All three units are laid out, and index 2 is the SMS unit.
        assertEquals(3, grid.getChildCount());
        assertEquals("Pizza deals", text(grid.getChildAt(2)));
        // The first unit gets focus on start.
        assertTrue(grid.getChildAt(0).isFocused());

        View ad = controller.get().findViewById(R.id.layoutFeaturedAd);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The action's word, beside the call icon, has room in the button.
        TextView action = ad.findViewById(R.id.tvActionText);
        // The button's text joins the action's label and the ad's title: "Call" and "Pizza
        // Palace".
        assertEquals("Call Pizza Palace", text(action));
        // A positive width shows the text is not squeezed out by the icon.
        assertTrue(action.getWidth() > 0);
        // Only the featured ad is counted as an impression, and only once.
        assertEquals(List.of(featured), tracker.impressions);
        // A focused action bound again keeps the button's padding.
        ActionButtonView button = ad.findViewById(R.id.btnAction);
        // Bound twice with the same item; equal right padding afterwards shows that a second bind
        // doesn't add padding again.
        button.setActionButton(pizza.getActionItem());
        int paddingRight = button.getPaddingRight();
        button.setActionButton(pizza.getActionItem());
        assertEquals(paddingRight, button.getPaddingRight());

        // The countdown is the ad's second child.
        CountdownTimerLayout countdown = (CountdownTimerLayout) ((ViewGroup) ad).getChildAt(1);
        countdown.setTotalMillis(5000);
        countdown.setProgress(2500);
        // 2500 of 5000 ms gone leaves 2500 ms, which is shown as 3, not 2.
        assertEquals("3", text(countdown.findViewById(R.id.tvTimer)));
        close(controller);
    }

    @Test
    public void focusMovesInTheGridAndOutToTheFeaturedAdAndClose() {
        ActivityController<ContentRecommendationActivity> controller = shown();
        // From Episode 1, the first move right stays in the grid.
        assertEquals("Episode 2", text(press(controller, KeyEvent.KEYCODE_DPAD_RIGHT)));
        // The close button, right of the grid, takes focus only when it moves right.
        assertEquals(R.id.ivClose, press(controller, KeyEvent.KEYCODE_DPAD_RIGHT).getId());
        assertEquals("Episode 2", text(press(controller, KeyEvent.KEYCODE_DPAD_LEFT)));
        // Nothing lies above the top row, so up keeps focus where it is.
        assertEquals("Episode 2", text(press(controller, KeyEvent.KEYCODE_DPAD_UP)));
        assertEquals("Episode 1", text(press(controller, KeyEvent.KEYCODE_DPAD_LEFT)));
        // Left of the grid's first unit is the featured ad.
        assertEquals(R.id.layoutFeaturedAd, press(controller, KeyEvent.KEYCODE_DPAD_LEFT).getId());
        close(controller);
    }

    @Test
    public void playPauseOnAContentMakesItAFavourite() {
        ActivityController<ContentRecommendationActivity> controller = shown();
        // The key goes to the focused first unit, Episode 1.
        press(controller, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(List.of(episode), new ArrayList<>(tracker.favorites));
        // The favourite mark shows at once, not only in the tracker.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ivFavoriteImage).getVisibility());
        close(controller);
    }

    @Test
    public void smsUnitOpensTheSubscriptionFormAndBackReturnsFocus() {
        ActivityController<ContentRecommendationActivity> controller = shown();
        // Down from Episode 1 lands on the SMS unit below it.
        View unit = press(controller, KeyEvent.KEYCODE_DPAD_DOWN);
        press(controller, KeyEvent.KEYCODE_DPAD_CENTER);
        ViewGroup form = controller.get().findViewById(R.id.layoutSubscriptionFragment);
        // The form's first child shows the unit's title.
        assertEquals("Pizza deals", text(form.getChildAt(0)));
        ViewGroup grid = controller.get().findViewById(R.id.rvGrid);
        // While the form is open, the grid's units can't take focus.
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, grid.getDescendantFocusability());
        // Back pops the form (Robolectric's activity finishes instead) and gives focus back to the unit.
        assertSame(unit, press(controller, KeyEvent.KEYCODE_BACK));
        // Back restores the grid's normal focusability.
        assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, grid.getDescendantFocusability());
        close(controller);
    }

    @Test
    public void withoutARecommendationItFinishesAndReportsTheClose() {
        List<String> closed = new ArrayList<>();
        // A static listener; the close must reach it with the placement the activity was started
        // with.
        ColorTvSdkManager.registerContentRecommendationListener(new ColorTvContentRecommendationListener() {
            @Override
            public void onClosed(String placement) {
                closed.add(placement);
            }
        });
        // Nothing is stored for "elsewhere", so create finds no recommendation.
        ActivityController<ContentRecommendationActivity> controller = start("elsewhere").create();
        // The activity finishes during create.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // By the time of destroy, the close has been reported exactly once.
        assertEquals(List.of("elsewhere"), closed);
    }
}
