/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and returned when
 * it is replaced or the stream is closed, so repeated buffering reuses arrays. Each write first
 * makes room through expand, then lets the inherited write copy the bytes.
 */
package com.mivaro.newstatistics.ssanet.toolbox;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream{
    public static final int DEFAULT_SIZE = 256;
    public final ByteArrayPool mPool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        mPool = pool;
        // Asks for at least DEFAULT_SIZE bytes: a size of 100 requests 256, and a size of 1000
        // requests 1000.
        buf = mPool.getBuf(Math.max(size, DEFAULT_SIZE));
    }
    private void expand(int i) {
        /* Can the buffer handle @i more bytes, if not expand it */
        if (count + i <= buf.length) {
            return;
        }
        // Asks for double the needed length. If a 256-byte buffer holds 250 bytes and 10 more
        // arrive, 260 does not fit, so a 520-byte array is taken, the 250 bytes are copied, and
        // the old array goes back to the pool.
        byte[] newbuf = mPool.getBuf((count + i) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        mPool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public void close() throws IOException {
        mPool.returnBuf(buf);
        // Drops the reference so this stream no longer holds the array it gave back.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        mPool.returnBuf(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }
}
