// Stand-in for androidx.core.view.AccessibilityDelegateCompat (library internal, shortened name): c = onInitializeAccessibilityEvent, d = onInitializeAccessibilityNodeInfo, g = performAccessibilityAction, a = the original delegate.
package L;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class b_2 {
    public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    public void c(View host, AccessibilityEvent event) {
        a.onInitializeAccessibilityEvent(host, event);
    }

    public void d(View host, M.f info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);
    }

    public boolean g(View host, int action, Bundle args) {
        return a.performAccessibilityAction(host, action, args);
    }
}
