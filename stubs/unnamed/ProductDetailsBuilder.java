// Stand-in for Play Billing's builder of one queried product.
package unnamed;

public final class ProductDetailsBuilder {
    public String productId;
    public String productType;

    public ProductDetailsParams build() {
        return new ProductDetailsParams(productId, productType);
    }
}
