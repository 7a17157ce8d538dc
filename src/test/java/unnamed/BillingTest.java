/*
 * Drives purchases through fromNativePurchase and fromNativePurchaseAck while the test plays
 * Google Play's side with BillingClientImpl's answerProductDetails, pendPurchase and
 * completePurchase. Pausing and then resuming the activity makes the app query purchases again.
 * Engine lines are filtered by word through Services.engine and checked in order, once the price
 * lines are taken out.
 */
package unnamed;

import static com.torneria.ballistica.generated.BallisticaJniBridge.fromNativePurchase;
import static com.torneria.ballistica.generated.BallisticaJniBridge.fromNativePurchaseAck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.brararel.bombsquad.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Test
    public void pricesPurchaseBranchesAckConsumeAndResume() {
        BillingClientImpl client = Services.start().billingClient;
        Harness.markEngine();
        // Before product details arrive a purchase is refused with an error message and a log
        // line.
        fromNativePurchase("pro");
        // The answer yields sixteen price lines: gold_pass's is matched exactly and removed, then
        // the other fifteen are only counted and dropped.
        client.answerProductDetails("$0.99");
        // An unknown id is refused; the second pro purchase goes ahead, and pending it sends one
        // pending notice, which the later queries do not repeat.
        fromNativePurchase("nonexistent");
        fromNativePurchase("pro");
        client.pendPurchase("pro", "GPA.1");
        // Each resume queries the purchases again: GPA.1 is still pending, GPA.2 not yet acked.
        Services.controller.pause().resume();
        // GPA.2 gives two transaction lines in all, while it stays unacked; after the ack the last
        // query sends nothing more.
        client.completePurchase("pro", "GPA.2");
        Services.controller.pause().resume();
        fromNativePurchaseAck("pro", "GPA.2");
        Services.controller.pause().resume();

        List<String> lines = new ArrayList<>(Services.engine("Purchase", "Price", "ErrorMessage", "Billing"));
        assertTrue(lines.remove("engine: nativeSendProductPriceImpl(\"gold_pass\", \"$0.99\")"));
        assertEquals(15, lines.stream().filter(l -> l.contains("ProductPrice")).count());
        lines.removeIf(l -> l.contains("ProductPrice"));
        String transaction = "engine: nativeSendPurchaseTransactionImpl(\"pro\", \"{\"productId\":\"pro\","
                + "\"orderId\":\"GPA.2\",\"purchaseToken\":\"token-GPA.2\",\"purchaseState\":0}\", \"\", \"GPA.2\", true)";
        assertEquals(List.of(
                "engine: nativeSendErrorMessageImpl()",
                "engine: nativeSendLogImpl(\"error\", \"Billing: purchase called without productDetailsList set\")",
                "engine: nativeSendErrorMessageImpl()",
                "engine: nativeSendLogImpl(\"error\", \"Billing: invalid purchase id on purchase call: nonexistent\")",
                "engine: nativeSendPurchasePendingNoticeImpl()",
                transaction,
                transaction), lines);
        // The acked order was consumed; the pending one stays.
        assertEquals(List.of("GPA.1"), client.purchases.stream().map(p -> p.json.optString("orderId")).toList());
    }

    @Test
    public void unavailableBillingIsReportedAndRefusesPurchases() {
        // The flag is static, so it is set before start and put back in finally to keep billing
        // available for later tests.
        BillingClientImpl.unavailable = true;
        try {
            Services.start();
            // Start alone reports Play purchases as not available.
            assertTrue(Harness.engine().contains("engine: nativeSendGooglePlayPurchasesNotAvailableMessageImpl()"));
            Harness.markEngine();
            fromNativePurchase("pro");
            assertEquals(List.of(
                    "engine: nativeSendErrorMessageImpl()",
                    "engine: nativeSendLogImpl(\"error\", \"Billing: purchase called without billingClientReady\")"),
                    Harness.engine());
        } finally {
            BillingClientImpl.unavailable = false;
        }
    }
}
