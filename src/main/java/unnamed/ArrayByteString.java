/*
 * A read-only view over a slice of a byte array, where offset and length pick out the bytes and
 * each accessor adds offset to the caller's index before reading the array. Substrings and the
 * read-only buffer reuse the same array instead of copying, and a zero-length substring returns
 * the shared EMPTY instance. Equality compares bytes directly when the other string is also
 * array-backed, and otherwise defers to the other string or to substrings of both.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class ArrayByteString extends SingleSegmentByteString {
  public final byte[] bytes;
  public final int offset;
  public final int length;

  @Override
  public byte byteAt(int index) {
    return bytes[offset + index];
  }

  @Override
  public int size() {
    return length;
  }

  @Override
  public AbstractByteString substring(int beginIndex, int endIndex) {
    // Whatever checkRange returns becomes the new view's length, and the new start is offset plus
    // beginIndex, so nested substrings keep pointing into the original array.
    int newLength = AbstractByteString.checkRange(beginIndex, endIndex, length);
    return newLength == 0
        ? AbstractByteString.EMPTY
        : new ArrayByteString(bytes, offset + beginIndex, newLength);
  }

  @Override
  public AbstractByteString substringRelaxed(int beginIndex, int endIndex) {
    int newLength = AbstractByteString.checkRange(beginIndex, endIndex, length);
    return newLength == 0
        ? AbstractByteString.EMPTY
        : new ArrayByteString(bytes, offset + beginIndex, newLength);
  }

  @Override
  public void copyTo(int sourceOffset, int targetOffset, int numberToCopy, byte[] target) {
    System.arraycopy(bytes, offset + sourceOffset, target, targetOffset, numberToCopy);
  }

  @Override
  public ByteBuffer asReadOnlyByteBuffer() {
    return ByteBuffer.wrap(bytes, offset, length).asReadOnlyBuffer();
  }

  @Override
  public void writeTo(ByteSink output) throws IOException {
    output.write(bytes, offset, length);
  }

  @Override
  public String toStringLatin1() {
    return new String(bytes, offset, length, StandardCharsets.ISO_8859_1);
  }

  @Override
  public boolean equalsByteString(AbstractByteString other) {
    // The ternary binds looser than ||, so either array-backed type leads to a direct byte
    // comparison of the first length bytes; any other type is asked to compare itself with this
    // one.
    return (other instanceof FullArrayByteString) || ((other instanceof ArrayByteString)) ? rangeEquals(other, 0, length) : other.equalsByteString(this);
  }

  @Override
  public int partialHash(int hash, int offset, int length) {
    // The caller's offset is relative to this slice, so it is shifted by this.offset before the
    // backing array is read.
    return ByteHashing.partialHash(hash, this.offset + offset, length, bytes);
  }

  @Override
  public CodedReader newCodedInput() {
    return CodedReader.newInstance(bytes, offset, length);
  }

  @Override
  public boolean rangeEquals(AbstractByteString other, int offset, int length) {
    // Compares this string's first length bytes with the other string's bytes starting at offset.
    if (length > other.size()) {
      int thisLength = this.length;
      throw new IllegalArgumentException("Length too large: " + length + thisLength);
    } else if (offset + length > other.size()) {
      int otherSize = other.size();
      // When other has fewer than offset plus length bytes, Checks.fail is called and false is
      // returned if that call comes back.
      Checks.fail("Ran off end of other: " + offset + ", " + length + ", " + otherSize);
      return false;
    } else if ((other instanceof FullArrayByteString)) {
      return AbstractByteString.regionsEqual(bytes, this.offset, ((FullArrayByteString) other).bytes, offset, length);
    } else {
      return (other instanceof ArrayByteString)
          ? AbstractByteString.regionsEqual(bytes, this.offset, ((ArrayByteString) other).bytes, ((ArrayByteString) other).offset + offset, length)
          : other.substringRelaxed(offset, offset + length).equals(substringRelaxed(0, length));
    }
  }

  public ArrayByteString(byte[] bytes, int offset, int length) {
    super();
    // Rejects a range that does not fit inside the array before any field is set; the array is
    // stored by reference, so later writes to it show through this view.
    AbstractByteString.checkRange(offset, offset + length, bytes.length);
    this.bytes = bytes;
    this.offset = offset;
    this.length = length;
  }
}
