// Stand-in for Play Billing's built product-details query.
package unnamed;

public final class FragmentController {
    public FragmentController(ProductQueryParams params) {
    }
}
