// Stand-in for an R8-merged auth-api callback binder stub (library internal, shortened name); kind 1 = save password, 2 = begin sign-in, 5 = authorize.
package Y0;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public class b_2 extends Binder {
    public final TaskCompletionSource<Object> completionSource;
    public final int kind;

    public b_2(TaskCompletionSource<Object> completionSource, int kind) {
        this.completionSource = completionSource;
        this.kind = kind;
    }
}
