// Stand-in for a play-services signin.internal parcelable (zaa) (library internal, shortened name).
package g1;

import android.content.Intent;

public class b_2 {
    public final int h;
    public final int i;
    public final Intent j;

    public b_2(int h, int i, Intent j) {
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
