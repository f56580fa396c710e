/*
 * Declares a closeable, flushable destination that takes bytes from a buffer and exposes its
 * timeout; close is redeclared without a checked exception while flush may still throw
 * IOException.
 */
package P2;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    Timeout timeout();

    @Override
    void close();

    @Override
    void flush() throws IOException;

    void write(Buffer source, long byteCount);
}
