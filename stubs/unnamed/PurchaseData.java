// Stand-in for a Play Billing purchase: its JSON, as parsed and as sent, and its signature.
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PurchaseData {
    public final JSONObject json;
    public final String originalJson;
    public final String signature;

    public PurchaseData(JSONObject json, String signature) {
        this.json = json;
        this.originalJson = json.toString();
        this.signature = signature;
    }

    public ArrayList getProducts() {
        ArrayList<String> products = new ArrayList<>();
        // Reads only productId; Play Billing's Purchase also reads productIds.
        products.add(json.optString("productId"));
        return products;
    }
}
