// Stand-in for Play Billing's product-details query parameters.
package unnamed;

public final class ProductQueryParams {
    public ProductList productList;

    public ProductQueryParams(byte code) {
    }
}
