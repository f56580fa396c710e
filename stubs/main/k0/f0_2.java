// Stand-in for androidx.recyclerview.widget.ViewBoundsCheck.Callback (library internal, shortened name): k = getChildAt, m = getParentEnd, n = getParentStart, r = getChildEnd, t = getChildStart.
package k0;

import android.view.View;

public interface f0_2 {
    View k(int index);

    int m();

    int n();

    int r(View view);

    int t(View view);
}
