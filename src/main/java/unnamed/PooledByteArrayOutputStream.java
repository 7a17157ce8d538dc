package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final DataHolderResult pool;

    public PooledByteArrayOutputStream(DataHolderResult pool, int i) {
        this.pool = pool;
        // Every pooled buffer holds at least 256 bytes.
        buf = pool.getBuf(Math.max(i, 256));
    }

    public final void ensureCapacity(int i) {
        int i2 = count;
        // Growth doubles the needed size, so 100 bytes held plus 60 written requests 320. The old
        // buffer is returned only after its bytes are copied.
        if (i2 + i > buf.length) {
            byte[] grown = pool.getBuf((i2 + i) * 2);
            System.arraycopy(buf, 0, grown, 0, count);
            pool.returnBuf(buf);
            buf = grown;
        }
    }

    @Override
    public final void close() throws IOException {
        // Hands the buffer back to the pool and drops this stream's reference to it.
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public final synchronized void write(int i) {
        ensureCapacity(1);
        super.write(i);
    }

    @Override
    public final synchronized void write(byte[] bArr, int i, int i2) {
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }
}
