// Stand-in for the null checks Play Billing's immutable lists use.
package unnamed;

public final class ArrayChecks {
    public static void checkElementsNotNull(Object[] items, int count) {
        for (int i = 0; i < count; i++) {
            if (items[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }
}
