/*
 * A byte sequence backed by one whole array, so byte access, hashing, copying and writing all
 * start at index 0 of the held array. Taking a substring passes the held array to a slice.
 * Equality compares arrays directly for the same type and byte ranges for a slice. Any other kind
 * of sequence is handed the comparison through its own equalsByteString.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayString extends ByteSequence {
    /**
     * The constructor stores the caller's array as given, so later changes to that array show
     * through this sequence.
     */
    public final byte[] bytes;

    public ByteArrayString(final byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final byte byteAt(final int index) {
        return this.bytes[index];
    }

    @Override
    public final int partialHash(final int seed, final int length) {
        // Hashes the first length bytes from offset 0 using the given seed.
        return Hashing.hashRange(seed, 0, length, this.bytes);
    }

    @Override
    public final int size() {
        return this.bytes.length;
    }

    @Override
    public final void copyTo(final int length, final byte[] target) {
        // Copies the first length bytes to the start of target, and System.arraycopy throws if
        // length exceeds either array.
        System.arraycopy(this.bytes, 0, target, 0, length);
    }

    @Override
    public final void writeTo(final ByteOutput output) throws OutputException {
        output.write(this.bytes, 0, this.bytes.length);
    }

    @Override
    public final ByteSequence substring(final int begin, final int end) {
        // checkRange yields the new length from begin and end against this array's size. An empty
        // range returns the shared EMPTY instance instead of a zero-length slice.
        final int newLength = ByteSequence.checkRange(begin, end, this.bytes.length);
        if (newLength == 0) {
            return ByteSequence.EMPTY;
        }
        return new ByteSequenceSlice(this.bytes, begin, newLength);
    }

    @Override
    public final boolean equalsByteString(final ByteSequence other) {
        if (other instanceof ByteArrayString) {
            // Arrays.equals also compares lengths, so arrays of different sizes are never equal.
            return Arrays.equals(this.bytes, ((ByteArrayString) other).bytes);
        }
        if (other instanceof ByteSequenceSlice) {
            final ByteSequenceSlice slice = (ByteSequenceSlice) other;
            final int otherLength = slice.length;
            final int length = this.bytes.length;
            // When this array is longer than the slice, an IllegalArgumentException is thrown
            // instead of returning false.
            if (length > otherLength) {
                throw new IllegalArgumentException("Length too large: " + length + length);
            }
            if (0 + length <= otherLength) {
                if (other instanceof ByteArrayString) {
                    final byte[] array = ((ByteArrayString) other).bytes;
                    return ByteSequence.rangeEquals(this.bytes, 0, array, 0, length);
                }
                if (other instanceof ByteSequenceSlice) {
                    // Compares this array from 0 against the slice's array from its offset, for
                    // this array's length. For example, a 3-byte array against a slice at offset 4
                    // compares slice bytes 4 to 6.
                    return ByteSequence.rangeEquals(this.bytes, 0, slice.bytes, slice.offset, length);
                }
                return other.substring(0, length).equals(this.substring(0, length));
            } else {
                Logger.logRangeError(MessageText.ofTwoInts(length, otherLength, "Ran off end of other: 0, ", ", "));
                return false;
            }
        }
        // Any other sequence type is asked to compare itself against this one.
        return other.equalsByteString(this);
    }
}
