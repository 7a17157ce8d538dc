// Stand-in for the Play services Task: it completes once, with a result or an exception, and calls
// each listener then, or at once if it is already complete. Listeners run on the completing thread.
package unnamed;

import java.util.ArrayList;

public final class PendingTask {
    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * Overwrites an earlier outcome, where completing a Play services Task twice throws.
     */
    public PendingTask complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Runnable listener : waiting) {
            listener.run();
        }
        waiting.clear();
        return this;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Gives null before completion or after failure; the Play services Task throws then.
     */
    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public void addOnCompleteListener(CompleteListener listener) {
        whenComplete(() -> listener.onComplete(this));
    }

    /** scope is the activity or executor the listener is tied to; the stand-in does not use it. */
    public void addOnCompleteListener(Object scope, CompleteListener listener) {
        addOnCompleteListener(listener);
    }

    /** Named only by uncalled AdsUtils code. */
    public void addCompleteListener(Object executor, Object listener) {}

    public void addOnSuccessListener(MainExecutor executor, ResultListener listener) {
        whenComplete(() -> { if (exception == null) listener.onResult(result); });
    }

    public void addOnFailureListener(MainExecutor executor, FailureListener listener) {
        whenComplete(() -> { if (exception != null) listener.onFailure(exception); });
    }

    private void whenComplete(Runnable listener) {
        if (complete) {
            listener.run();
        } else {
            waiting.add(listener);
        }
    }
}
