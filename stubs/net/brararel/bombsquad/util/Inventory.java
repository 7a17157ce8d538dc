// Stand-in for the in-app billing v3 helper's inventory: product details and purchases by SKU.
package net.brararel.bombsquad.util;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {
    final Map<String, SkuDetails> skuDetails = new HashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
