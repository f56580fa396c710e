/*
 * An accessibility delegate whose behaviour depends on variant. Variant 0 presents a
 * NestedScrollView as a ScrollView. Its events report scroll state from scrollRange, its node info
 * offers backward and up actions or forward and down actions depending on the current offset, and
 * unhandled actions fall back to performAction, which scrolls one page. Variant 1 and any value
 * other than 0 to 2 clear the node's collection info, while variant 2 marks the node as not
 * scrollable. Variant 0 requires a NestedScrollView host whose first child has MarginLayoutParams.
 */
package ui.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.widget.NestedScrollView;

/**
 * Accessibility delegate. Variant 0 reports a NestedScrollView as a scrollable ScrollView and
 * handles its page scroll actions; the other variants clear collection info or scrollability.
 */
public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
  public final int variant;

  public ScrollViewAccessibilityDelegate(int variant) {
    super();
    this.variant = variant;
  }

  @Override
  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    switch (variant) {
      case 0: {
        super.onInitializeAccessibilityEvent(host, event);
        NestedScrollView self = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());
        // Scrollable only when the content is taller than the padded viewport.
        event.setScrollable(scrollRange(self) > 0);
        event.setScrollX(self.getScrollX());
        event.setScrollY(self.getScrollY());
        event.setMaxScrollX(self.getScrollX());
        event.setMaxScrollY(scrollRange(self));
        return;
      }
      default:
        super.onInitializeAccessibilityEvent(host, event);
        return;
    }
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    switch (variant) {
      case 0: {
        super.onInitializeAccessibilityNodeInfo(host, info);
        AccessibilityNodeInfo node = info.unwrap();
        NestedScrollView self = (NestedScrollView) host;
        node.setClassName(ScrollView.class.getName());
        // A disabled view still reports the ScrollView class, but offers no scroll actions.
        if (self.isEnabled()) {
          int scrollRange = scrollRange(self);
          if (scrollRange > 0) {
            node.setScrollable(true);
            // For example, with a range of 400, scrollY 0 offers only forward and down, 400 offers
            // only backward and up, and values in between offer both.
            if (self.getScrollY() > 0) {
              info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
              info.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
            }
            if (self.getScrollY() < scrollRange) {
              info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
              info.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
            }
          }
        }
        return;
      }
      case 1: {
        super.onInitializeAccessibilityNodeInfo(host, info);
        AccessibilityNodeInfo node = info.unwrap();
        node.setCollectionInfo(null);
        return;
      }
      case 2: {
        super.onInitializeAccessibilityNodeInfo(host, info);
        AccessibilityNodeInfo node = info.unwrap();
        node.setScrollable(false);
        return;
      }
      default: {
        super.onInitializeAccessibilityNodeInfo(host, info);
        AccessibilityNodeInfo node = info.unwrap();
        node.setCollectionInfo(null);
        return;
      }
    }
  }

  @Override
  public boolean performAccessibilityAction(View host, int action, Bundle args) {
    boolean result;
    switch (variant) {
      case 0:
        // The page scroll is tried only when the default handling did not already handle the
        // action.
        result = super.performAccessibilityAction(host, action, args) || performAction((NestedScrollView) host, action);
        break;
      default:
        result = super.performAccessibilityAction(host, action, args);
    }
    return result;
  }

  private boolean performAction(NestedScrollView self, int action) {
    boolean canScroll = false;
    // A disabled view never scrolls and reports the action as unhandled.
    if (!self.isEnabled()) {
      return canScroll;
    }
    int viewportHeight = self.getHeight();
    final Rect viewport = new Rect();
    // The visible height is used only for an untransformed view that is on screen. Otherwise the
    // full view height stands as the viewport.
    if (self.getMatrix().isIdentity() && self.getGlobalVisibleRect(viewport)) {
      // Use the visible height only when the view is not transformed.
      viewportHeight = viewport.height();
    }
    int targetScroll = 0;
    switch (action) {
      case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
      case android.R.id.accessibilityActionScrollDown:
        // One page is the viewport minus vertical padding. For example, height 1000 with 20
        // padding on each side gives 960, so from scrollY 300 with a range of 1000 the target is
        // min(1260, 1000) = 1000.
        int page = viewportHeight - self.getPaddingBottom() - self.getPaddingTop();
        targetScroll = Math.min(self.getScrollY() + page, scrollRange(self));
        // Already at the end, the target equals the current offset, so nothing scrolls and false
        // is returned.
        if (targetScroll != self.getScrollY()) {
          // The horizontal delta of -scrollX brings the horizontal offset back to 0 while
          // scrolling vertically.
          self.smoothScrollBy(0 - self.getScrollX(), targetScroll - self.getScrollY());
          canScroll = true;
        }
        break;
      case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
      case android.R.id.accessibilityActionScrollUp:
        final int page2 = viewportHeight - self.getPaddingBottom() - self.getPaddingTop();
        // Clamped at 0. For example, scrollY 300 with a 960 page goes to the top.
        targetScroll = Math.max(self.getScrollY() - page2, 0);
        if (targetScroll != self.getScrollY()) {
          self.smoothScrollBy(0 - self.getScrollX(), targetScroll - self.getScrollY());
          canScroll = true;
        }
        break;
    }
    return canScroll;
  }

  /**
   * NestedScrollView.getScrollRange() is package-private, so this computes the same range from
   * public API: how far the first child's height plus margins exceeds the padded viewport.
   */
  private static int scrollRange(NestedScrollView self) {
    // Without a child there is nothing to scroll, and getChildAt(0) would be unavailable.
    if (self.getChildCount() == 0) {
      return 0;
    }
    View child = self.getChildAt(0);
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
    int childSize = child.getHeight() + lp.topMargin + lp.bottomMargin;
    int parentSpace = self.getHeight() - self.getPaddingTop() - self.getPaddingBottom();
    // For example, a 1500-pixel child with no margins in a 960-pixel padded viewport gives 540.
    // Content that fits gives 0.
    return Math.max(0, childSize - parentSpace);
  }
}
