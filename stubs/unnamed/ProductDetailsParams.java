// Stand-in for one product of a Play Billing product-details query.
package unnamed;

public final class ProductDetailsParams {
    public final String productId;
    public final String productType;

    public ProductDetailsParams(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
