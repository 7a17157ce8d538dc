// Stand-in for Play Games' request kinds: the leaderboards UI intent and the server auth code.
package unnamed;

public final class GamesRequests {
    public static final GamesRequests UI_INTENT = new GamesRequests();
    public static final GamesRequests SERVER_ACCESS = new GamesRequests();
}
