/*
 * Drives ads, analytics, Crashlytics and review requests through the static fromNative calls of
 * BallisticaJniBridge against a context set up by Services.start. It compares the engine calls
 * Harness records since its mark, plus the events held by the analytics measurement client. Ads
 * come from the stubbed AdMob classes, which fill only while MobileAds.fill is set and answer
 * loads through posts to the main looper. So loadAds both moves the clock past the retry delays
 * and runs upkeep ticks that let those answers land.
 */
package unnamed;

import static com.torneria.ballistica.generated.BallisticaJniBridge.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import net.brararel.bombsquad.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {
    /** The upkeep loads each missing ad 61 s (CPM) or 63 s (rewarded) after its last try. */
    private static void loadAds(PlayServicesContext context) {
        // 64 s passes both the 61 s and 63 s delays, so the next tick may load both ads; each tick
        // ends in Harness.idle, which lets the stub ads' posted load answers run before the second
        // tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(64));
        Services.tick(context);
        Services.tick(context);
    }

    private static String complete(String purpose, boolean completed) {
        return "engine: nativeSendAdViewCompleteImpl(\"" + purpose + "\", " + completed + ")";
    }

    private static String network(String name) {
        return "engine: nativeSendSetLastAdNetworkImpl(\"" + name + "\")";
    }

    @Test
    public void adsLoadShowByPurposeAndAward() {
        PlayServicesContext context = Services.start();
        Harness.markEngine();
        // With fill still false no ad has loaded, so both purposes complete as false with network
        // unavailable; the rewarded purpose tickets also sends the temporarily unavailable message
        // first.
        fromNativeShowAd("between_game");
        fromNativeShowAd("tickets");
        MobileAds.fill = true;
        // Once the rewarded video loads, the engine is told an incentivized ad is available.
        loadAds(context);
        // between_game uses the interstitial (admob_cpm) and tickets the rewarded video, which
        // awards tickets before completing; showing the video uses it up, so availability turns
        // false until the next loadAds.
        fromNativeShowAd("between_game");
        fromNativeShowAd("tickets");
        loadAds(context);
        // Each rewarded purpose ends differently: tournament_entry gets its own award call, while
        // reduce_chest_wait asks for the account ID instead.
        fromNativeShowAd("tournament_entry");
        loadAds(context);
        fromNativeShowAd("reduce_chest_wait");
        String available = "engine: nativeSendHaveIncentivizedAdImpl(true)";
        String unavailable = "engine: nativeSendHaveIncentivizedAdImpl(false)";
        assertEquals(List.of(
                network("unavailable"), complete("between_game", false),
                "engine: nativeSendTemporarilyUnavailableMessageImpl()",
                network("unavailable"), complete("tickets", false),
                available,
                network("admob_cpm null"), complete("between_game", true),
                network("admob_rewarded null"), "engine: nativeSendAwardAdTicketsImpl()", complete("tickets", true),
                unavailable, available,
                network("admob_rewarded null"), "engine: nativeSendAwardAdTournamentEntryImpl()",
                complete("tournament_entry", true),
                unavailable, available,
                network("admob_rewarded null"), "engine: nativeGetAccountID()", complete("reduce_chest_wait", true)),
                Harness.engine());
        // The analytics screen names record both the failed tickets show and the rewarded AdMob
        // show.
        assertTrue(context.analytics.measurementClient.events.contains(
                "screen_view Bundle[{screen_class=MainActivity, screen_name=Ad: unavailable nofill tickets}]"));
        assertTrue(context.analytics.measurementClient.events.contains(
                "screen_view Bundle[{screen_class=MainActivity, screen_name=Ad: admob rewarded null}]"));
    }

    @Test
    public void noAdsOnTv() {
        // TV mode is set before start, so even with fill and loaded ads a rewarded request is
        // refused; the mark after loadAds keeps availability lines out of the comparison.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        PlayServicesContext context = Services.start();
        MobileAds.fill = true;
        loadAds(context);
        Harness.markEngine();
        fromNativeShowAd("tickets");
        assertEquals(List.of("engine: nativeSendTemporarilyUnavailableMessageImpl()",
                network("unavailable"), complete("tickets", false)), Harness.engine());
    }

    @Test
    public void analyticsCrashlyticsAndReview() {
        PlayServicesContext context = Services.start();
        Harness.markEngine();
        // Tutorial start is sent as bs_tutorial_start, while the unknown name Nope gives only an
        // error log to the engine and no event.
        fromNativeIncrementAnalyticsCount("Tutorial start", 1);
        fromNativeIncrementAnalyticsCount("Nope", 1);
        // Raw counts and count submits have no Google service to go to.
        fromNativeIncrementAnalyticsCountRaw("raw", 2);
        // With true the value travels in a bs_value bundle; with false the event carries just its
        // name.
        fromNativeIncrementAnalyticsCountRaw2("raw2", true, 3);
        fromNativeIncrementAnalyticsCountRaw2("raw2", false, 3);
        fromNativeSetAnalyticsScreen("Main Menu");
        fromNativeSubmitAnalyticsCounts();
        fromNativeCrashlyticsNonFatalError();
        fromNativeReviewRequest();
        // Runs posted work so events and logs are in place before the checks.
        Harness.idle();
        assertEquals(List.of("bs_tutorial_start", "raw2 Bundle[{bs_value=3}]", "raw2",
                "screen_view Bundle[{screen_class=MainActivity, screen_name=Main Menu}]"), context.analytics.measurementClient.events);
        assertEquals(List.of("engine: nativeSendLogImpl(\"error\", \"invalid analytic event name: 'Nope'\")"),
                Harness.engine());
        // The non-fatal report appears as a logged throwable with this message under the
        // FirebaseCrashlytics tag.
        assertEquals("NonFatalErrorSeeLog",
                ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable.getMessage());
        // The review request logs a finished flow with no UI, found through PlayGamesTest.logged.
        assertTrue(PlayGamesTest.logged("PlayCore", "ReviewService : launchReviewFlow (net.brararel.bombsquad): done, no UI"));
    }
}
