// Stand-in for okio.ByteString.Companion (library internal, shortened name): i = encodeUtf8, whose result carries the bytes in h.
package D1;

import java.nio.charset.StandardCharsets;

public final class e_2 {
    private e_2() {
    }

    public static Bytes i(String s) {
        return new Bytes(s.getBytes(StandardCharsets.UTF_8));
    }

    /** The encoded ByteString; h is its data. */
    public static final class Bytes {
        public final byte[] h;

        public Bytes(byte[] h) {
            this.h = h;
        }
    }
}
