/*
 * Collects written bytes in an array; once full, the whole array moves into a chunk list and a new
 * buffer replaces it. toByteString seals the buffered bytes as a last chunk and builds a
 * ByteSequence from all chunks so far. flushedBytes plus writePosition gives the size.
 */
package unnamed;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** Output stream that collects written bytes in chunks and joins them into a {@link ByteSequence}. */
public final class ByteStringOutput extends OutputStream {
  public static final byte[] EMPTY_BYTES = new byte[0];

  public final ArrayList chunks = new ArrayList<>();
  public byte[] buffer = new byte[128];
  public int flushedBytes;
  public int writePosition;

    @Override
  public synchronized void write(int b) {
    if (writePosition == buffer.length) {
      flushBuffer(1);
    }
    buffer[writePosition++] = (byte) b;
  }

  @Override
  public synchronized void write(byte[] b, int offset, int length) {
      int spaceLeft = buffer.length - writePosition;
      if (length <= spaceLeft) {
          System.arraycopy(b, offset, buffer, writePosition, length);
      } else {
          // Fills the current buffer to its end, so flushBuffer gets a full array, then starts the
          // new buffer with the rest; flushBuffer(remaining) makes sure the rest fits.
          System.arraycopy(b, offset, buffer, writePosition, spaceLeft);
          int remaining = length - spaceLeft;
          this.flushBuffer(remaining);
          System.arraycopy(b, offset + spaceLeft, buffer, 0, remaining);
          writePosition = remaining;
          return;
      }
      writePosition += length;
  }

  public void flushBuffer(int minimumSize) {
      chunks.add(
              new ByteArrayChunk(buffer)
              );
    flushedBytes += buffer.length;
    // The new size is at least 128, at least the pending length, and at least half of all bytes
    // flushed: after the third 128-byte flush, 384 >>> 1 gives 192.
    int newSize = Math.max(128, Math.max(minimumSize, flushedBytes >>> 1));
    buffer = new byte[newSize];
    writePosition = 0;
  }

  public synchronized ByteSequence toByteString() {

      // A partly filled buffer is copied at its length and kept for reuse.
      if (writePosition < buffer.length) {
          if (writePosition > 0) {
              byte[] trimmed = Arrays.copyOf(buffer, writePosition);
              chunks.add(
                      new ByteArrayChunk(trimmed));

          }
      } else {
      chunks.add(new ByteArrayChunk(buffer));
      buffer = EMPTY_BYTES;
  }
    flushedBytes = flushedBytes + writePosition;
          writePosition = 0;
    return ByteSequence.fromChunks(chunks);
  }

  @Override
  public String toString() {
    Locale locale = Locale.ROOT;
    int size;
    synchronized (this) {
      size = flushedBytes + writePosition;
    }
    return String.format(
        locale,
        "<ByteString.Output@%s size=%d>",
        Integer.toHexString(System.identityHashCode(this)),
          size);
  }
}
