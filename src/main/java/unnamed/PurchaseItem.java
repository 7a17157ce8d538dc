/*
 * Pairs product details with an offer token, both read from a ParamsBuilder's value and token
 * fields at construction.
 */
package unnamed;

public final class PurchaseItem {
    public final ProductInfo details;
    public final String offerToken;

    public PurchaseItem(ParamsBuilder builder) {
        this.details = (ProductInfo) builder.value;
        this.offerToken = builder.token;
    }
}
