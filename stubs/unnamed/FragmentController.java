// Stand-in for Play Billing's built product-details query.
package unnamed;

public final class FragmentController {
    public final ProductQueryParams params;

    public FragmentController(ProductQueryParams params) {
        this.params = params;
    }
}
