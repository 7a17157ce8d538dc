// Stand-in for Play Core's review request: it completes the request's task with a review info.
package unnamed;

public final class ReviewRequestRunnable implements Runnable {
    private final TaskSource source;

    public ReviewRequestRunnable(ReviewServiceConnection service, TaskSource source, TaskSource replySource,
                                 ReviewRequestCallback callback) {
        this.source = source;
    }

    @Override
    public void run() {
        source.task.complete(new Object(), null);
    }
}
