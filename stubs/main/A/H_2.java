// Stand-in for datatransport ClientMetrics.Builder (library internal, shortened name): h = window, i = log source metrics, j = global metrics, k = app namespace.
package A;

import java.util.List;

public class H_2 {
    public Object h;
    public List<Object> i;
    public Object j;
    public String k;
}
