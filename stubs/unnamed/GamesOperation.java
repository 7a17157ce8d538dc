// Stand-in for Play Games' operations: the achievements UI intent, or loading the achievements.
package unnamed;

public final class GamesOperation {
    public static final GamesOperation UI_INTENT = new GamesOperation((byte) 0);

    public GamesOperation(byte code) {
    }
}
