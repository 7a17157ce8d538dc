// Stand-in for a Play Games leaderboard score: who holds it, under what name, and the score.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public final class LeaderboardScore {
    private final Player holder;
    private final long rawScore;

    public LeaderboardScore(Player holder, long rawScore) {
        this.holder = holder;
        this.rawScore = rawScore;
    }

    /** The name of the score's holder. */
    public String getScoreHolderDisplayName() {
        return holder.getDisplayName();
    }

    /** The score's holder. */
    public Player getScoreHolder() {
        return holder;
    }

    /** The raw score. */
    public long getRawScore() {
        return rawScore;
    }
}
