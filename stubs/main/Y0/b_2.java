// Stand-in for an R8-merged auth-api callback binder stub (library internal, shortened name); kind 1 = save password, 2 = begin sign-in, 5 = authorize.
package Y0;

import android.os.Binder;

public class b_2 extends Binder {
    public final i1.j completionSource;
    public final int kind;

    public b_2(i1.j completionSource, int kind) {
        this.completionSource = completionSource;
        this.kind = kind;
    }
}
