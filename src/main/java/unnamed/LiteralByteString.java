/*
 * Implements a byte string backed by one whole byte array with no offset. Reads, copies, output
 * and hashing go straight to the array. Substrings become ArrayByteString views over that same
 * array. Equality uses a direct array comparison when the other side is a LiteralByteString or
 * ArrayByteString, and falls back to substring equality otherwise.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class LiteralByteString extends AbstractByteString {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        // throw null raises a NullPointerException. The array is stored without copying, so later
        // writes to it show through this string.
        if (bytes == null) throw null;
        this.bytes = bytes;
    }

    @Override
    public final byte byteAt(int index) {
        // Bounds checking delegated to array access
        return this.bytes[index];
    }

    @Override
    public final int size() {
        return this.bytes.length;
    }

    @Override
    public final ByteString substring(int begin, int end) {
        byte[] src = this.bytes;
        // checkRange returns the slice length. An empty slice gives the shared EMPTY instance;
        // otherwise the result is a view over this array starting at begin for len bytes.
        int len = ByteString.checkRange(begin, end, src.length);
        if (len == 0) return ByteString.EMPTY;
        return new ArrayByteString(src, begin, len);
    }

    @Override
    public final ByteString substringLazy(int begin, int end) {
        byte[] src = this.bytes;
        int len = ByteString.checkRange(begin, end, src.length);
        if (len == 0) return ByteString.EMPTY;
        return new ArrayByteString(src, begin, len);
    }

    /**
     * Copies length bytes from srcOffset into dest at destOffset; System.arraycopy throws on any
     * out-of-range offset or length.
     */
    @Override
    public final void copyTo(int srcOffset, int destOffset, int length, byte[] dest) {
        System.arraycopy(this.bytes, srcOffset, dest, destOffset, length);
    }

    /**
     * The buffer wraps the live array but is read-only, so callers can't write into this string
     * through it.
     */
    @Override
    public final ByteBuffer asReadOnlyByteBuffer() {
        return ByteBuffer.wrap(this.bytes).asReadOnlyBuffer();
    }

    @Override
    public final void writeTo(CodedOutput outputTo) throws IOException {
        outputTo.write(this.bytes, 0, this.bytes.length);
    }

    /**
     * ISO-8859-1 maps each byte to one char from 0 to 255, so the result has exactly size() chars.
     */
    @Override
    public final String toLatin1String() {
        return new String(this.bytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * Two literals compare with Arrays.equals. An ArrayByteString is compared through rangeEquals
     * over this string's full length. Any other type is asked to compare itself against this one.
     */
    @Override
    public final boolean equalsBytes(ByteString other) {
        if (other instanceof LiteralByteString) {
            LiteralByteString literalOther = (LiteralByteString) other;
            return Arrays.equals(this.bytes, literalOther.bytes);
        } else {
            if (other instanceof ArrayByteString) {
                return rangeEquals(other, 0, this.bytes.length);
            }
            return other.equalsBytes(this);
        }
    }

    @Override
    public final int partialHash(int currentHash, int offset, int length) {
        return Hashing.partialHash(currentHash, offset, length, this.bytes);
    }

    @Override
    public final CodedInput newCodedInput() {
        return CodedInput.newInstance(this.bytes, 0, this.bytes.length);
    }

    /**
     * Compares this string's first count bytes with other's bytes starting at otherOffset. A count
     * larger than other's size throws. A range that runs past other's end logs a warning and
     * returns false; for example, size 10, offset 4 and count 8 give a limit of 12.
     */
    @Override
    public final boolean rangeEquals(ByteString other, int otherOffset, int count) {
        if (count > other.size()) {
            StringBuilder sb1 = new StringBuilder(String.valueOf(count).length() + 18 + String.valueOf(this.bytes.length).length());
            sb1.append("Length too large: ");
            sb1.append(count);
            int ownLength = this.bytes.length;
            sb1.append(ownLength);
            throw new IllegalArgumentException(sb1.toString());
        }
        int limit = otherOffset + count;
        if (limit > other.size()) {
            int otherLen = other.size();
            StringBuilder sb2 = new StringBuilder(String.valueOf(otherOffset).length() + 24 + String.valueOf(count).length() + 2 + String.valueOf(otherLen).length());
            sb2.append("Ran off end of other: ");
            sb2.append(otherOffset);
            sb2.append(", ");
            sb2.append(count);
            sb2.append(", ");
            sb2.append(otherLen);
            Logger.logWarning(sb2.toString());
            return false;
        }
        if (other instanceof LiteralByteString) {
            LiteralByteString otherLiteral = (LiteralByteString) other;
            return ByteString.arrayEquals(this.bytes, 0, otherLiteral.bytes, otherOffset, count);
        }
        if (other instanceof ArrayByteString) {
            ArrayByteString otherArray = (ArrayByteString) other;
            // An ArrayByteString is a view, so its own start offset is added to otherOffset before
            // its backing array is compared.
            return ByteString.arrayEquals(this.bytes, 0, otherArray.bytes, otherArray.offset + otherOffset, count);
        }
        // Any other type is compared as two lazy substrings of equal length, using their equals.
        return other.substringLazy(otherOffset, limit).equals(substringLazy(0, count));
    }
}
