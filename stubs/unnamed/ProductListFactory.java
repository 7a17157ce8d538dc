// Stand-in for the immutable-list factory of Play Billing's product lists.
package unnamed;

import java.util.Arrays;

public final class ProductListFactory {
    public static ProductList of(ProductDetailsParams p1, ProductDetailsParams p2, ProductDetailsParams p3,
                                 ProductDetailsParams p4, ProductDetailsParams p5, ProductDetailsParams p6,
                                 ProductDetailsParams p7, ProductDetailsParams p8, ProductDetailsParams p9,
                                 ProductDetailsParams p10, ProductDetailsParams p11, ProductDetailsParams p12,
                                 ProductDetailsParams[] more) {
        // The result can still be changed, unlike the immutable list it imitates.
        ProductList list = new ProductList(Arrays.asList(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12));
        list.addAll(Arrays.asList(more));
        return list;
    }
}
