/*
 * Immutable snapshot of a builder's timestamp, scale and duration, with value equality.
 */
package unnamed;

import java.util.Objects;

public final class TimingSnapshot {

    public final long timestamp;
    public final float scale;
    public final long duration;

    /**
     * Primitive values are copied once, so later changes to the builder do not affect this
     * snapshot.
     */
    public TimingSnapshot(TimingSnapshotBuilder builder) {
        timestamp = builder.timestamp;
        scale = builder.scale;
        duration = builder.duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimingSnapshot)) {
            return false;
        }
        TimingSnapshot timingSnapshot = (TimingSnapshot) obj;
        // Scale is compared with ==, so 0.0f equals -0.0f and NaN never equals itself.
        return timestamp == timingSnapshot.timestamp && scale == timingSnapshot.scale && duration == timingSnapshot.duration;
    }

    @Override
    public final int hashCode() {
        // The hash comes from Objects.hash over the three boxed values.
        return Objects.hash(timestamp, scale, duration);
    }
}
