// Stand-in for androidx.recyclerview.widget.LinearLayoutManager.SavedState (library internal, shortened name).
package k0;

public class s_2 {
    public int h;
    public int i;
    public boolean j;
}
