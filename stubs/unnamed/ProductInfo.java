// Stand-in for Play Billing's product details: an in-app product with a one-time offer at a price.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInfo {
    public final String productId;
    public final JSONObject json = new JSONObject();
    public final PriceInfo offer = new PriceInfo();

    public ProductInfo(String productId, String formattedPrice) {
        this.productId = productId;
        offer.formattedPrice = formattedPrice;
        try {
            json.put("productId", productId).put("type", "inapp");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PriceInfo getOneTimeOffer() {
        return offer;
    }

    public PriceInfo getPriceInfo() {
        return offer;
    }
}
