/*
 * Mapper whose mode picks one of two steps of an asynchronous chain on a shared StepService. Mode
 * 0 validates an item, starts a task on the source's executor, tracks it, and chains a
 * StepContinuation onto it. Any other mode treats the input as an error and either runs the
 * service fallback or returns an already failed result.
 */
package unnamed;

public final class StepHandler implements Mapper {
    public final int mode;
    public final StepService service;

    public StepHandler(StepService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final Observable apply(Object obj) {
        int mode = this.mode;
        StepService service = this.service;
        switch (mode) {
            case 0:
                Item item = (Item) obj;
                if (service.validator.accepts(item)) {
                    ResultOwner owner = service.resultOwner;
                    TaskSource source = owner.source;
                    // getClass throws a NullPointerException for a null source before any task
                    // starts.
                    source.getClass();
                    Result pending = Disposables.callAsync(new TaskCallable(6, source), source.executor);
                    // The pending result is tracked under 20304 before the transform, so the
                    // tracker sees the untransformed result.
                    owner.tracker.track(20304, pending);
                    return Disposables.transform(pending, new StepContinuation(service, 0), DirectExecutor.INSTANCE);
                }
                // A rejected item logs event 20103 and throws, so no task is started for it.
                service.eventLogger.logEvent(20103);
                throw new ValidationException(1);
            default:
                Throwable error = (Throwable) obj;
                // When fallback is disabled, the original error passes through unchanged.
                return service.fallbackEnabled ? service.fallback() : Disposables.immediateFailed(error);
        }
    }
}
