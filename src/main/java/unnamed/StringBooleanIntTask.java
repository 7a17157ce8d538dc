/*
 * Holds one raw analytics event. When run, it hands the name, flag and value, in that order, to
 * the host's incrementAnalyticsCountRaw2.
 */
package unnamed;

import com.torneria.ballistica.BallisticaContext;

/** Logs a raw analytics event, with the value attached when the flag is set. */
public final class StringBooleanIntTask implements Runnable {
    /**
     * Cast to BallisticaContext when run, so the host must be of that class.
     */
    public final BallisticaHost host;
    public final String name;
    public final boolean hasValue;
    public final int value;

    public StringBooleanIntTask(BallisticaHost host, String name, boolean hasValue, int value) {
        this.host = host;
        this.name = name;
        this.hasValue = hasValue;
        this.value = value;
    }

    @Override
    public final void run() {
        ((BallisticaContext) host).incrementAnalyticsCountRaw2(name, hasValue, value);
    }
}
