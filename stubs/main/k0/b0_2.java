// Stand-in for StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem (library internal, shortened name).
package k0;

public class b0_2 {
    public int h;
    public int i;
    public int[] j;
    public boolean k;
}
