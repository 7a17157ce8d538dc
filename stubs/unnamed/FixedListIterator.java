// Stand-in for the immutable-list iterator Play Billing uses.
package unnamed;

public final class FixedListIterator {
}
