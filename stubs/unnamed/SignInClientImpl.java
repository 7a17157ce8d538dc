// Stand-in for the Play Games sign-in client: a sign-in request answers the current sign-in state.
package unnamed;

public final class SignInClientImpl {
    public static PendingTask request(SignInTokenCall call) {
        return new PendingTask().complete(new AuthResult(PlayGamesState.signedIn), null);
    }
}
