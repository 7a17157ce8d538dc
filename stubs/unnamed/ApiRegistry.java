// Stand-in for Play services' API registry.
package unnamed;

public final class ApiRegistry {
    public final AuthenticationClient authenticationClient = new AuthenticationClient();

    public static ApiRegistry getInstance() {
        return new ApiRegistry();
    }
}
