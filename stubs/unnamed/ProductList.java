// Stand-in for the immutable product list of a Play Billing query.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class ProductList extends ArrayList<ProductDetailsParams> {
    public ProductList(Collection<ProductDetailsParams> products) {
        super(products);
    }
}
