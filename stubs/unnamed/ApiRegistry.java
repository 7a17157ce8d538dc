// Stand-in for Play services' API registry.
package unnamed;

public final class ApiRegistry {
    public final AvailabilityClient availabilityClient = new AvailabilityClient();

    public static ApiRegistry getInstance() {
        return new ApiRegistry();
    }
}
