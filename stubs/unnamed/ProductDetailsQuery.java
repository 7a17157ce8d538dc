// Stand-in for Play Billing's built product-details query.
package unnamed;

public final class ProductDetailsQuery {
    public final ProductQueryParams params;

    public ProductDetailsQuery(ProductQueryParams params) {
        this.params = params;
    }
}
