// Stand-in for datatransport CctTransportBackend.HttpRequest (library internal, shortened name): a = url, b = request body, c = API key.
package t0;

import java.net.URL;

public class b_2 {
    public URL a;
    public Object b;
    public String c;
}
