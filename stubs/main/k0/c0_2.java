// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager.SavedState (library internal, shortened name).
package k0;

import java.util.List;

public class c0_2 {
    public int h;
    public int i;
    public int j;
    public int[] k;
    public int l;
    public int[] m;
    public List n;
    public boolean o;
    public boolean p;
    public boolean q;
}
