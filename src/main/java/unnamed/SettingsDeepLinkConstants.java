/*
 * Holds one constant flag value, zero, which is set in the static initializer.
 */
package unnamed;

public abstract class SettingsDeepLinkConstants {
    public final static int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }
}
