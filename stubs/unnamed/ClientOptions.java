// Stand-in for Play services' client options.
package unnamed;

public final class ClientOptions {
}
