// Stand-in for the Play Games client whose check answers whether the player is authenticated.
package unnamed;

import java.util.function.Supplier;

public final class AvailabilityClient {
    public final Supplier<ClientOptions> optionsProvider = ClientOptions::new;
    public Object host;

    public static PendingTask checkAvailability(Object host, ClientOptions options) {
        return new PendingTask().complete(new AuthResult(PlayGamesState.signedIn), null);
    }
}
