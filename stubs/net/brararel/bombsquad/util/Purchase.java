// Stand-in for the in-app billing v3 helper's purchase.
package net.brararel.bombsquad.util;

public final class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String sku, String developerPayload, String token) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    /** The purchase as the store's JSON. */
    public String getOriginalJson() {
        return "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + developerPayload
                + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    /** The store's signature of the JSON; the stand-in store signs nothing. */
    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + getOriginalJson();
    }
}
