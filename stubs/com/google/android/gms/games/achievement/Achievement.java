// Stand-in for a Play Games achievement: its id and state (0: unlocked).
package com.google.android.gms.games.achievement;

public final class Achievement {
    private final String id;
    private final int state;

    public Achievement(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** The achievement's id. */
    public String getAchievementId() {
        return id;
    }
}
