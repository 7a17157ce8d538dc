/*
 * A singleton function reference of arity two. It takes a mutex and a continuation and locks the
 * mutex. It returns the suspension marker if locking suspends, or the unit value once the lock is
 * held.
 */
package unnamed;

public final class LockWithoutOwnerFunction extends FunctionReferenceBase implements TwoArgFunction {
    public static final LockWithoutOwnerFunction INSTANCE;

    public LockWithoutOwnerFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(final Object receiver, final Object continuation) {
        final SuspendingMutex mutex = (SuspendingMutex)receiver;
        final Object result = mutex.lock((CoroutineContinuation)continuation);
        // The suspension marker must go back to the caller unchanged so that it suspends; any
        // other result means the lock was taken, and Unit is returned.
        if (result == CoroutineMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    static {
        INSTANCE = new LockWithoutOwnerFunction(2, MutexFunctions.class, "lockWithoutOwner",
                "lockWithoutOwner(Lkotlinx/coroutines/sync/Mutex;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                1);
    }
}
