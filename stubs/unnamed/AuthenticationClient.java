// Stand-in for the Play Games client whose check answers whether the player is authenticated.
package unnamed;

import java.util.function.Supplier;

public final class AuthenticationClient {
    public final Supplier<ClientOptions> optionsProvider = ClientOptions::new;
    public Object host;

    public static PendingTask isAuthenticated(Object host, ClientOptions options) {
        // Already complete, unlike Play Games' asynchronous check.
        return new PendingTask().complete(new AuthResult(PlayGamesState.signedIn), null);
    }
}
