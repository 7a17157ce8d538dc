/*
 * Every NoneKey equals every other and shares one hash, so all act as the same key.
 */
package unnamed;

public final class NoneKey {
    public static final NoneKey INSTANCE = new NoneKey();

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof NoneKey;
    }

    @Override
    public final int hashCode() {
        return NoneKey.class.hashCode();
    }
}
