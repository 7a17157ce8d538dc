package unnamed;

import java.util.Arrays;

/** Immutable wrapper around a copy of a byte array. */
public final class ImmutableBytes {
  public final byte[] bytes;

  /**
   * Copies the first length bytes. length must not exceed bytes.length, or arraycopy throws.
   */
  public ImmutableBytes(int length, byte[] bytes) {
    this.bytes = new byte[length];
    System.arraycopy(bytes, 0, this.bytes, 0, length);
  }

  /**
   * On null it throws a NullPointerException.
   */
  public static ImmutableBytes copyFrom(byte[] bytes) {
    if (bytes != null) {
      return new ImmutableBytes(bytes.length, bytes);
    } else {
      throw new NullPointerException("data must be non-null");
    }
  }

  /**
   * Returns a fresh copy, so callers cannot change the held bytes.
   */
  public byte[] toByteArray() {

    byte[] byteArray = new byte[this.bytes.length];
    System.arraycopy(this.bytes, 0, byteArray, 0, byteArray.length);
    return byteArray;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof ImmutableBytes)) {
      return false;
    } else {
      ImmutableBytes obj = (ImmutableBytes) o;
      return Arrays.equals(obj.bytes, this.bytes);
    }
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(this.bytes);
  }

  /**
   * Prints two lowercase hex digits per byte, high nibble first. For example, {0x0A, 0xFF} prints
   * "Bytes(0aff)".
   */
  @Override
  public final String toString() {
    // Hex-encode using a lookup table.
    StringBuilder sb = new StringBuilder(2 * bytes.length);
    for (byte b : bytes) {
      char[] hexDigits = "0123456789abcdef".toCharArray();
      // Shift b right to print the higher (more significant) nibble first.
      sb.append(hexDigits[(b & 0xFF) >> 4]);
      sb.append(hexDigits[b & 0xF]);
    }
    return ("Bytes(" + sb + ")");
  }
}
