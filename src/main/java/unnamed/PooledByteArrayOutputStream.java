/*
 * Byte output stream whose backing arrays are borrowed from a pool and given back to it instead of
 * being allocated directly. Each write first ensures there is room, swapping in a larger pooled
 * array and returning the old one. close and finalize give the current array back to the pool.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final DataHolderResult pool;

    public PooledByteArrayOutputStream(DataHolderResult pool, int size) {
        this.pool = pool;
        // Capacity is at least 256, so a requested size of 10 asks the pool for 256 bytes.
        buf = pool.getBuf(Math.max(size, 256));
    }

    public final void ensureCapacity(int length) {
        if (count + length > buf.length) {
            // The request doubles the needed size: 200 bytes held plus 100 new on a 256-byte
            // buffer asks for 600, leaving room for later writes.
            byte[] grown = pool.getBuf((count + length) * 2);
            System.arraycopy(buf, 0, grown, 0, count);
            pool.returnBuf(buf);
            buf = grown;
        }
    }

    @Override
    public final void close() throws IOException {
        pool.returnBuf(buf);
        // Once buf is cleared, a later finalize passes null instead of returning the same array a
        // second time.
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public final synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }

    @Override
    public final synchronized void write(byte[] b, int off, int len) {
        ensureCapacity(len);
        super.write(b, off, len);
    }
}
