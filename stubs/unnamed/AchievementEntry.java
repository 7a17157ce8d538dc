// Stand-in for a Play Games achievement.
package unnamed;

public interface AchievementEntry {
    int getState();

    String getId();
}
