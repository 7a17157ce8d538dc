/*
 * Covers billing and ads. Each test seeds IabHelper.store, the preferences or the UI mode through
 * BombSquadServices.start, then drives PURCHASE, PURCHASE_ACK and SHOW_AD commands. It compares
 * the engine lines, built by the small helpers, in the order they were sent. Ad tests turn on
 * MobileAds.fill and let polls load and report the ads.
 */
package net.brararel.bombsquad;

import static net.brararel.bombsquad.BombSquadServices.engine;
import static net.brararel.bombsquad.BombSquadServices.logged;
import static net.brararel.bombsquad.BombSquadServices.poll;
import static net.brararel.bombsquad.BombSquadServices.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import net.brararel.bombsquad.util.IabHelper;
import net.brararel.bombsquad.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BombSquadStoreTest {
    /**
     * The adapter class name expected after the network kind in every SET_LAST_AD_NETWORK line for
     * a shown ad.
     */
    private static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private static String price(String sku, String price) {
        return "engine: nativeMiscCommand3(\"PRODUCT_PRICE\", \"" + sku + "\", \"" + price + "\")";
    }

    private static String network(String name) {
        return "engine: nativeMiscCommand2(\"SET_LAST_AD_NETWORK\", \"" + name + "\")";
    }

    private static String complete(String purpose, String completed) {
        return "engine: nativeMiscCommand3(\"AD_VIEW_COMPLETE\", \"" + purpose + "\", \"" + completed + "\")";
    }

    /** The network fills from now on; the next two polls load the ads and report them. */
    private static void fillAds() {
        MobileAds.fill = true;
        // Runs the main-looper work scheduled within the next 66 s, then the two polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        poll();
        poll();
    }

    @Test
    public void pricesPurchaseAckAndConsume() {
        BombSquad activity = BombSquadServices.start(() -> {
            IabHelper.store.prices.put("tickets1", "$0.99");
            IabHelper.store.prices.put("bundle_bones", "$1.99");
            // A purchase owned before start, carrying the odd payload that the log line checked
            // below names.
            IabHelper.store.purchases.put("bundle_bones", new Purchase("bundle_bones", "odd", "t0"));
        });
        List<String> prices = List.of(price("tickets1", "$0.99"), price("bundle_bones", "$1.99"));
        // The expected line holds the product, the stored JSON, an empty third field, the token t0
        // and an empty last field.
        String bones = "engine: nativeMiscCommandArray(\"PURCHASE_TRANSACTION\", [\"bundle_bones\", \""
                + IabHelper.store.purchases.get("bundle_bones").getOriginalJson() + "\", \"\", \"t0\", \"\"])";
        assertEquals(List.of(prices.get(0), prices.get(1), bones), engine("PRODUCT_PRICE", "PURCHASE"));
        assertTrue(logged("BS", "got odd purchase payload: odd"));
        Harness.markEngine();
        SDLActivity.fromNativeMiscCommand2("PURCHASE", "tickets1");
        // Asked while tickets1's store screen is open, this is answered with IN_PROGRESS_MESSAGE,
        // the first line after the mark.
        SDLActivity.fromNativeMiscCommand2("PURCHASE", "tickets2");
        ShadowActivity.IntentForResult store = screen();
        assertEquals(10104, store.requestCode);
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
        // Read after the result, so the expected line uses the JSON and token the new purchase
        // got.
        Purchase bought = IabHelper.store.purchases.get("tickets1");
        // After the purchase, both prices and then both transactions are expected again,
        // tickets1's before the bundle's.
        poll();
        SDLActivity.fromNativeMiscCommand3("PURCHASE_ACK", "tickets1", "order1");
        SDLActivity.fromNativeMiscCommand3("PURCHASE_ACK", "bundle_bones", "order0");
        // tickets9 is not owned, so its ack adds no engine line and only logs the inventory miss
        // checked below.
        SDLActivity.fromNativeMiscCommand3("PURCHASE_ACK", "tickets9", "order2");
        poll();
        poll();
        poll();
        // The acks and the three polls after them add no PRODUCT_PRICE, PURCHASE or MESSAGE line.
        assertEquals(List.of("engine: nativeMiscCommand(\"IN_PROGRESS_MESSAGE\")", prices.get(0), prices.get(1),
                "engine: nativeMiscCommandArray(\"PURCHASE_TRANSACTION\", [\"tickets1\", \"" + bought.getOriginalJson()
                        + "\", \"\", \"" + bought.getToken() + "\", \"\"])", bones),
                engine("PRODUCT_PRICE", "PURCHASE", "MESSAGE"));
        // The tickets are consumed; the bundle is kept.
        assertEquals(List.of("bundle_bones"), List.copyOf(IabHelper.store.purchases.keySet()));
        assertTrue(logged("BS", "Unable to find purchase in inventory for tickets9"));
    }

    @Test
    public void billingUnavailable() {
        BombSquadServices.start(() -> {
            IabHelper.store.unavailable = true;
            IabHelper.store.prices.put("tickets1", "$0.99");
        });
        // No mark is set, so the list also covers startup: no price is reported for the given
        // tickets1, and the purchase gets ERROR_MESSAGE.
        SDLActivity.fromNativeMiscCommand2("PURCHASE", "tickets1");
        assertEquals(List.of("engine: nativeMiscCommand(\"ERROR_MESSAGE\")"), engine("PRODUCT_PRICE", "MESSAGE"));
    }

    @Test
    public void adsByPurposeOnlyWhenFilled() {
        BombSquadServices.start();
        Harness.markEngine();
        // Before any fill, a tickets ad gives the unavailable message, the network unavailable and
        // a completion of 0.
        SDLActivity.fromNativeMiscCommand2("SHOW_AD", "tickets");
        fillAds();
        // Once ads are filled, between_game shows the admob_cpm ad and tickets the admob_rewarded
        // one, each completing with 1; the two polls added a single HAVE_INCENTIVIZED_AD line with
        // 1.
        SDLActivity.fromNativeMiscCommand2("SHOW_AD", "between_game");
        SDLActivity.fromNativeMiscCommand2("SHOW_AD", "tickets");
        assertEquals(List.of("engine: nativeMiscCommand(\"TEMPORARILY_UNAVAILABLE_MESSAGE\")", network("unavailable"),
                complete("tickets", "0"), "engine: nativeMiscCommand2(\"HAVE_INCENTIVIZED_AD\", \"1\")",
                network("admob_cpm " + ADAPTER), complete("between_game", "1"),
                network("admob_rewarded " + ADAPTER), complete("tickets", "1")), Harness.engine());
    }

    @Test
    public void adConfigWithoutCpmFallsBackToFill() {
        // commit writes the preference before start, so the activity reads this mrv value at
        // startup.
        BombSquadServices.start(() -> RuntimeEnvironment.getApplication().getSharedPreferences("BSPrefs",
                Context.MODE_PRIVATE).edit().putString("mrv", "{\"amct\":false,\"anlds\":1,\"anldl\":1}").commit());
        fillAds();
        Harness.markEngine();
        SDLActivity.fromNativeMiscCommand2("SHOW_AD", "tickets");
        SDLActivity.fromNativeMiscCommand2("SHOW_AD", "between_game");
        // With this mrv value, between_game uses admob_fill where the default gave admob_cpm;
        // tickets is unchanged.
        assertEquals(List.of(network("admob_rewarded " + ADAPTER), complete("tickets", "1"),
                network("admob_fill " + ADAPTER), complete("between_game", "1")), Harness.engine());
    }

    @Test
    public void noAdsOnTv() {
        BombSquadServices.start(() -> shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION));
        fillAds();
        Harness.markEngine();
        SDLActivity.fromNativeMiscCommand2("SHOW_AD", "tickets");
        // In television mode, a filled network still gives the same unavailable triple as an
        // unfilled one.
        assertEquals(List.of("engine: nativeMiscCommand(\"TEMPORARILY_UNAVAILABLE_MESSAGE\")", network("unavailable"),
                complete("tickets", "0")), Harness.engine());
    }
}
