/*
 * Shared supplier whose get returns the SharedState held in its ValueBox, created when the class
 * loads.
 */
package unnamed;

public final class SingletonProvider implements InstanceSupplier {
    public static final SingletonProvider INSTANCE = new SingletonProvider();
    public final ValueBox provider = new ValueBox(new SharedState());

    @Override
    public final SharedState get() {
        return (SharedState) this.provider.value;
    }
}
