// Stand-in for the copy helper of Play Billing's product lists.
package unnamed;

public final class ProductHelper {
    public static ProductList copyOf(ProductList products) {
        return new ProductList(products);
    }
}
