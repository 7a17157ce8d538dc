/*
 * Single-value encoding context that writes exactly one value for the pending field through a
 * ProtoWriter and rejects any second write. Both add overloads set valueWritten before writing,
 * and a boolean is encoded as the int 1 or 0.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoder implements ValueEncoderContext {
    /**
     * The field the value is written under; this class never assigns it.
     */
    public FieldDescriptor pendingField;
    public final ProtoWriter writer;
    public boolean valueWritten = false;
    /**
     * Passed unchanged to the writer on each call.
     */
    public boolean skipNulls = false;

    public ValueEncoder(ProtoWriter writer) {
        this.writer = writer;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        if (valueWritten) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            // The flag is set before the write, so even if the writer throws, this context counts
            // as used.
            valueWritten = true;
            writer.encodeObject(pendingField, value, skipNulls);
            return this;
        }
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        if (valueWritten) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            valueWritten = true;
            writer.encodeInt(pendingField, value ? 1 : 0, skipNulls);
            return this;
        }
    }
}
