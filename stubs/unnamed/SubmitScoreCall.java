// Stand-in for Play Games' submit-score call.
package unnamed;

public final class SubmitScoreCall {
    public SubmitScoreCall(String leaderboardId, int score) {
    }
}
