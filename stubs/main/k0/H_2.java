// Stand-in for androidx.recyclerview.widget.RecyclerView.LayoutParams (library internal, shortened name): b = decoration insets.
package k0;

import android.graphics.Rect;
import android.view.ViewGroup;

public class H_2 extends ViewGroup.MarginLayoutParams {
    public final Rect b = new Rect();

    public H_2(int width, int height) {
        super(width, height);
    }
}
