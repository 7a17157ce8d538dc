// Stand-in for Play Games' achievement buffer.
package unnamed;

import java.util.ArrayList;

public final class AchievementBuffer extends ArrayList<AchievementEntry> {
}
