// Stand-in for Play services' helpers: the Play Games instance with its sign-in client, and
// already-failed tasks.
package unnamed;

public final class GmsHelpers {
    public final SignInClientImpl signInClient = new SignInClientImpl();

    public static GmsHelpers getGamesInstance() {
        return new GmsHelpers();
    }

    public static PendingTask forException(Exception e) {
        return new PendingTask().complete(null, e);
    }
}
