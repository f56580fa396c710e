// Stand-in for datatransport Uploader (library internal, shortened name): i = client health metrics store.
package B0;

public class n_2 {
    public Object i;
}
