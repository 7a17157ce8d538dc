// Stand-in for Play Games' authentication result.
package unnamed;

public final class AuthResult {
    public final boolean authenticated;

    public AuthResult(boolean authenticated) {
        this.authenticated = authenticated;
    }
}
