// Stand-in for Play Games' loaded achievements.
package unnamed;

public final class AchievementResult {
    public final AchievementBuffer buffer = new AchievementBuffer();
}
