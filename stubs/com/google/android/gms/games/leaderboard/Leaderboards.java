// Stand-in for Play Games leaderboards: each board's scores, one per player, the best that was
// submitted; loads give a board's top scores. A test may add other players' scores.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboards {
    public final Map<String, List<LeaderboardScore>> boards = new HashMap<>();

    /** Submits the current player's score. */
    public void submitScore(GoogleApiClient client, String boardId, long score) {
        Player player = Games.Players.getCurrentPlayer(client);
        if (player == null) {
            return;
        }
        List<LeaderboardScore> scores = boards.computeIfAbsent(boardId, k -> new ArrayList<>());
        for (LeaderboardScore s : scores) {
            if (s.getScoreHolder().getPlayerId().equals(player.getPlayerId())) {
                // Higher always counts as better here, whereas a real board may be set up so that
                // lower scores are better.
                if (s.getRawScore() >= score) {
                    return;
                }
                scores.remove(s);
                break;
            }
        }
        scores.add(new LeaderboardScore(player, score));
    }

    /** The leaderboard UI's intent for one board. */
    public Intent getLeaderboardIntent(GoogleApiClient client, String boardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", boardId);
    }

    /** The leaderboards UI's intent. */
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    /** Loads a board's top scores, best first. */
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String boardId, int span,
                                                         int collection, int maxResults) {
        // The span and collection are ignored, so every score ever submitted counts, whatever time
        // span or public or social collection was asked for.
        List<LeaderboardScore> scores = new ArrayList<>(boards.getOrDefault(boardId, new ArrayList<>()));
        scores.sort(Comparator.comparingLong(LeaderboardScore::getRawScore).reversed());
        scores = client.isConnected() ? scores.subList(0, Math.min(maxResults, scores.size())) : new ArrayList<>();
        return new PendingResult<>(new LoadScoresResult(Games.status(client), new AbstractDataBuffer<>(scores)));
    }

    public static final class LoadScoresResult {
        private final Status status;
        private final AbstractDataBuffer<LeaderboardScore> scores;

        LoadScoresResult(Status status, AbstractDataBuffer<LeaderboardScore> scores) {
            this.status = status;
            this.scores = scores;
        }

        public Status getStatus() {
            return status;
        }

        /** The scores. */
        public AbstractDataBuffer<LeaderboardScore> getScores() {
            return scores;
        }
    }
}
