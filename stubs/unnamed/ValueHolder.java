// Stand-in for outside-library holders that share this name: a product-details answer (value) and
// the storage write payload of TaskRunnable kinds 8 and 9 (pending, bridge, key).
package unnamed;

public final class ValueHolder {
    public Object value;
    public Object pending;
    public Object bridge;
    public Object key;
}
