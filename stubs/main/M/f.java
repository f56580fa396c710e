// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat (library internal, shortened name): a = the wrapped node, b = addAction.
package M;

import android.view.accessibility.AccessibilityNodeInfo;

public class f {
    public final AccessibilityNodeInfo a;

    public f(AccessibilityNodeInfo a) {
        this.a = a;
    }

    public void b(e_2 action) {
        a.addAction(action.action);
    }
}
