package unnamed;

public final class LockWithoutOwnerFunction extends FunctionReferenceBase implements TwoArgFunction {
    public static final LockWithoutOwnerFunction INSTANCE;

    public LockWithoutOwnerFunction(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final SuspendingMutex mutex = (SuspendingMutex)o;
        final Object result = mutex.lock((CoroutineContinuation)o2);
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
