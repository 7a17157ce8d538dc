// Stand-in for two outside-library types that share this name: Play Billing's product-params
// builder (value is the product details, token the offer token) and Play Core's review manager
// (value is its implementation).
package unnamed;

public final class ParamsBuilder {
    public Object value;
    public String token;

    public ParamsBuilder(byte code, boolean flag) {
    }

    public ParamsBuilder(ReviewManagerImpl manager) {
        value = manager;
    }
}
