// Stand-in for the immutable-list iterator Play Billing's flow parameters use.
package unnamed;

public final class ParamsListIterator {
}
