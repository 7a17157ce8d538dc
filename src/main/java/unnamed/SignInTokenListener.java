/*
 * Passes a completed sign-in task on to PlayServicesContext.handleGpgsAuthResult with
 * Boolean.TRUE, together with this request's extra data and index.
 */
package unnamed;

/**
 * Gets the Play Games sign-in result for a sign-in-token request from native
 * (PlayServicesContext.getSignInToken) and hands it on with the request's index and extra data,
 * so a failure is answered too.
 */
public final class SignInTokenListener implements CompleteListener {
    public final int index;
    public final PlayServicesContext owner;
    public final String extraData;

    /** Only code 1 (the token request) is used, so it is not kept. */
    public SignInTokenListener(byte code, int index, PlayServicesContext owner, String extraData) {
        this.index = index;
        this.owner = owner;
        this.extraData = extraData;
    }

    @Override
    public void onComplete(PendingTask task) {
        owner.handleGpgsAuthResult(task, Boolean.TRUE, extraData, index);
    }
}
