// Stand-in for AccessibilityNodeInfoCompat.AccessibilityActionCompat (library internal, shortened name): g = SCROLL_BACKWARD, k = SCROLL_UP, f_2 = SCROLL_FORWARD, l = SCROLL_DOWN.
package M;

import android.view.accessibility.AccessibilityNodeInfo;

public class e_2 {
    public static final e_2 g = new e_2(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
    public static final e_2 k = new e_2(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP);
    public static final e_2 f_2 = new e_2(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    public static final e_2 l = new e_2(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN);

    public final AccessibilityNodeInfo.AccessibilityAction action;

    public e_2(AccessibilityNodeInfo.AccessibilityAction action) {
        this.action = action;
    }
}
