// Stand-in for Play Core's review-request reply callback.
package unnamed;

public final class ReviewRequestCallback {
    public ReviewRequestCallback(ReviewManagerImpl manager, TaskSource source, TaskSource replySource) {
    }
}
