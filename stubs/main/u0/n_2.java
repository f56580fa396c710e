// Stand-in for datatransport LogResponse (library internal, shortened name): a(reader) = fromJson, field a = nextRequestWaitMillis.
package u0;

import java.io.Reader;

public class n_2 {
    public final long a;

    public n_2(long a) {
        this.a = a;
    }

    /**
     * Reader unread, unlike the library, which parses the JSON.
     */
    public static n_2 a(Reader reader) {
        return new n_2(0L);
    }
}
