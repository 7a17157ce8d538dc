// Stand-in for the sparse array of loaders by id.
package unnamed;

public final class LoaderStore {
    public int size;
    public int[] keys = new int[0];
    public Object[] values = new Object[0];

    public Object valueAt(int index) {
        return values[index];
    }
}
