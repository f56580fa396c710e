// Stand-in for datatransport ClientMetrics (library internal, shortened name).
package y0;

public class a_2 {
}
