/*
 * Declares a sink that is also a writable byte channel, exposing its buffer and writing byte
 * arrays, byte strings, sources, strings and longs, each returning a BufferedSink for chaining.
 */
package P2;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink write(ByteString byteString);

    long writeAll(Source source);

    BufferedSink n(long value);

    BufferedSink writeUtf8(String string);
}
