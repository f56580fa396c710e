/*
 * Combines Source with ReadableByteChannel, adding selection against n_2 options and reads that
 * return bytes as an array or a charset-decoded string.
 */
package P2;

import P2.n_2;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    /**
     * Callers must handle the declared EOFException.
     */
    int select(n_2 options) throws EOFException;

    byte[] readByteArray();

    String readString(Charset charset);
}
