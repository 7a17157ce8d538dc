// Stand-in for Play Games achievements: each achievement's state (0: unlocked, 1: revealed); an
// unlock sets it to 0. A test may add revealed ones.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Achievements {
    public final Map<String, Integer> states = new LinkedHashMap<>();

    /** Unlocks the achievement. */
    public void unlock(GoogleApiClient client, String id) {
        if (client.isConnected()) {
            states.put(id, 0);
        }
    }

    /** The achievements UI's intent. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        // The client is ignored, so this intent carries no account, unlike the real one, which is
        // built for the signed-in player.
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    /** Loads the achievements. */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Achievement> list = new ArrayList<>();
        if (client.isConnected()) {
            for (Map.Entry<String, Integer> e : states.entrySet()) {
                list.add(new Achievement(e.getKey(), e.getValue()));
            }
        }
        return new PendingResult<>(new LoadAchievementsResult(Games.status(client), new AbstractDataBuffer<>(list)));
    }

    public static final class LoadAchievementsResult {
        private final Status status;
        private final AbstractDataBuffer<Achievement> achievements;

        LoadAchievementsResult(Status status, AbstractDataBuffer<Achievement> achievements) {
            this.status = status;
            this.achievements = achievements;
        }

        public Status getStatus() {
            return status;
        }

        /** The achievements. */
        public AbstractDataBuffer<Achievement> getAchievements() {
            return achievements;
        }
    }
}
