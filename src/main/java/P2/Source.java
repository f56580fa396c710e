/*
 * Declares a closeable source of bytes that reads up to a byte count into a buffer and exposes its
 * timeout.
 */
package P2;

import java.io.Closeable;

public interface Source extends Closeable {
    Timeout timeout();

    long read(Buffer sink, long byteCount);
}
