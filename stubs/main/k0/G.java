// Stand-in for androidx.recyclerview.widget.RecyclerView.LayoutManager (library internal, shortened name): u = getChildAt, o = height, D = getPaddingBottom, G = getPaddingTop.
package k0;

import android.view.View;

public class G {
    public int o;

    public View u(int index) {
        return null;
    }

    public int D() {
        return 0;
    }

    public int G() {
        return 0;
    }
}
