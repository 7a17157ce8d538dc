/*
 * Notifies a StateListener from a StateSnapshot. Mode 0 calls onEnabledChanged, and any other mode
 * passes the snapshot's status to onStatusChanged.
 */
package unnamed;

public final class SwitchConsumer implements ObjectConsumer {
    public final int mode;
    public final StateSnapshot source;

    public SwitchConsumer(StateSnapshot source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.mode;
        StateSnapshot source = this.source;
        StateListener consumer = (StateListener) obj;
        switch (mode) {
            case 0:
                int i = StateHost.marker;
                boolean enabled = source.enabled;
                consumer.onEnabledChanged();
                return;
            default:
                int i2 = StateHost.marker;
                // The status is read from the snapshot at call time, so the listener gets whatever
                // the field holds now.
                consumer.onStatusChanged(source.status);
                return;
        }
    }
}
