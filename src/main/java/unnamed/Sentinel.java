/*
 * Five stateless instances that differ only by reference, compared with ==.
 */
package unnamed;

public final class Sentinel {
    public static final Sentinel first = new Sentinel();
    public static final Sentinel second = new Sentinel();
    public static final Sentinel third = new Sentinel();
    public static final Sentinel fourth = new Sentinel();
    public static final Sentinel fifth = new Sentinel();
}
