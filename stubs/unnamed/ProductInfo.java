// Stand-in for Play Billing's product details; the stand-in client offers no products.
package unnamed;

import org.json.JSONObject;

public final class ProductInfo {
    public String productId;
    public JSONObject json;
    public PriceInfo offer;

    public PriceInfo getOneTimeOffer() {
        return offer;
    }

    public PriceInfo getPriceInfo() {
        return offer;
    }
}
