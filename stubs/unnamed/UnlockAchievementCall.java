// Stand-in for Play Games' unlock-achievement call.
package unnamed;

public final class UnlockAchievementCall {
    public UnlockAchievementCall(String id, byte code) {
    }
}
