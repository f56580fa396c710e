// Stand-in for datatransport CctTransportBackend (library internal, shortened name): a = data encoder, g = read timeout.
package t0;

import java.io.IOException;
import java.io.Writer;

public class d_2 {
    public Encoder a;
    public int g;

    /** The data encoder: encode writes the object as JSON. */
    public interface Encoder {
        void encode(Object value, Writer writer) throws IOException;
    }
}
