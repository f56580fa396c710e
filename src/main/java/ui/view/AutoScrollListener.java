/*
 * Scrolls a list while a touch rests near an edge of the touched view. On down and move events,
 * computeVelocity turns the touch position into a signed speed per axis, and both speeds are
 * stored in scrollState. If scrolling is not already active and canScrollFurther allows it,
 * scrollRunnable is started. It is posted after the tap timeout on the first trigger of a gesture,
 * and run at once after that. Up and cancel events call updateScroll. The listener never consumes
 * events, and it does nothing until enabled is set.
 */
package ui.view;

import O.a_2;

import m.r0;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * Continuously scrolls a view in the direction of a side the user has touched, based on the
 * proximity of their touch to the edge of the view.
 */
public final class AutoScrollListener implements View.OnTouchListener {
  private static final int HORIZONTAL = 0;
  private static final int VERTICAL = 1;
  /**
   * Used as an unlimited cap for edge range and maximum speed.
   */
  private static final float NO_MAX = Float.MAX_VALUE;
  private static final int DEFAULT_MIN_MOVE_SPEED = 315;
  private static final int DEFAULT_MAX_MOVE_SPEED = 1575;
  private static final int DEFAULT_RAMP = 500;
  private static final int DEFAULT_EDGE_TYPE = 1;

  /**
   * The system tap timeout becomes the default activation delay.
   */
  public static final int delayMillis = ViewConfiguration.getTapTimeout();
  public F2.d_2 scrollRunnable;
  public boolean alreadyDelayed;
  public boolean triggered;
  public boolean needsCancel;
  public boolean active;
  public boolean enabled;
  public final a_2 scrollState;
  public final AccelerateInterpolator interpolator;
  public final float[] edgeRatio;
  public final float[] maxRange;
  public final float[] speedScale;
  public final float[] minSpeed;
  public final float[] maxSpeed;
  public final ListView listView;
  public final int edgeMode;
  /** Milliseconds before the first activation after the view is pressed. */
  public final int activationDelay;
  public final r0 scrollable;

  public AutoScrollListener(r0 scrollable) {
    a_2 state = new a_2();
    state.e = Long.MIN_VALUE;
    state.g = -1L;
    state.f = 0L;
    this.scrollState = state;
    this.interpolator = new AccelerateInterpolator();
    this.edgeRatio = new float[] {0.0f, 0.0f};
    this.maxRange = new float[] {NO_MAX, NO_MAX};
    this.speedScale = new float[] {0.0f, 0.0f};
    this.minSpeed = new float[] {0.0f, 0.0f};
    this.maxSpeed = new float[] {NO_MAX, NO_MAX};
    this.listView = scrollable;
    float density = Resources.getSystem().getDisplayMetrics().density;
    // Density-scaled speed in pixels per millisecond, rounded to whole pixels before dividing. For
    // example, density 2 gives (int)(3150.5)/1000 = 3.15.
    float max = (int) (DEFAULT_MAX_MOVE_SPEED * density + 0.5f) / 1000.0f;
    this.maxSpeed[HORIZONTAL] = max;
    this.maxSpeed[VERTICAL] = max;
    // At density 2 this is 630/1000 = 0.63 pixels per millisecond, the slowest speed while inside
    // an edge.
    float min = (int) (density * DEFAULT_MIN_MOVE_SPEED + 0.5f) / 1000.0f;
    this.minSpeed[HORIZONTAL] = min;
    this.minSpeed[VERTICAL] = min;
    this.edgeMode = DEFAULT_EDGE_TYPE;
    this.maxRange[HORIZONTAL] = NO_MAX;
    this.maxRange[VERTICAL] = NO_MAX;
    this.edgeRatio[HORIZONTAL] = 0.2f;
    this.edgeRatio[VERTICAL] = 0.2f;
    this.speedScale[HORIZONTAL] = 0.001f;
    this.speedScale[VERTICAL] = 0.001f;
    this.activationDelay = delayMillis;
    this.scrollState.a = DEFAULT_RAMP;
    this.scrollState.b = DEFAULT_RAMP;
    this.scrollable = scrollable;
  }

  /**
   * Returns max when value is above it, min when below it, and value otherwise.
   */
  public static float clamp(float value, float min, float max) {
    if (value > max) {
      return max;
    } else if (value < min) {
      return min;
    } else {
      return value;
    }
  }

  /**
   * Combines the pull of both edges of one axis into a signed speed: positive toward larger
   * coordinates, negative toward smaller, zero outside both edges. For example, with size 1000 and
   * touch at 950, the edge is 200, the leading pull is 0 and the trailing pull is 1 - 50/200 =
   * 0.75. The interpolator gives 0.5625, which times 0.001 * targetSize (1000) is 0.5625, then
   * clamped up to the 0.63 minimum.
   */
  public final float computeVelocity(float position, float size, float targetSize, int axis) {
    float edgeSize = clamp(this.edgeRatio[axis] * size, 0.0f, this.maxRange[axis]);
    float leading = this.getEdgeValue(position, edgeSize);
    // Subtracting the leading pull from the trailing one makes the side the touch is closer to
    // decide the sign.
    float value = this.getEdgeValue(size - position, edgeSize) - leading;
    float interpolated;
    if (value < 0.0f) {
      interpolated = clamp(-this.interpolator.getInterpolation(-value), -1.0f, 1.0f);
    } else if (!(value > 0.0f)) {
      interpolated = 0.0f;
    } else {
      interpolated = clamp(this.interpolator.getInterpolation(value), -1.0f, 1.0f);
    }
    // Zero is returned before the speed clamp, because clamping would otherwise lift it to the
    // minimum speed.
    if (interpolated == 0.0f) {
      return 0.0f;
    }
    float scale = this.speedScale[axis];
    float min = this.minSpeed[axis];
    float max = this.maxSpeed[axis];
    float target = scale * targetSize;
    if (interpolated > 0.0f) {
      return clamp(interpolated * target, min, max);
    }
    // The magnitude is clamped the same way as for positive values, and the sign is restored
    // afterwards.
    return -clamp(-interpolated * target, min, max);
  }

  /**
   * Returns how deep current lies inside an edge of width leading, from 0 at its inner border to 1
   * at the view edge. For example, current 50 with leading 200 gives 0.75.
   */
  public final float getEdgeValue(float current, float leading) {
    // A zero-width edge has no pull, which also avoids dividing by zero.
    if (leading == 0.0f) {
      return 0.0f;
    }
    int mode = this.edgeMode;
    // Mode 2 only pulls for positions beyond the view edge, growing with distance. Modes 0 and 1
    // pull inside the edge.
    if (mode != 0 && mode != 1) {
      if (mode == 2 && current < 0.0f) {
        return current / -leading;
      }
    } else if (current < leading) {
      if (current >= 0.0f) {
        return 1.0f - current / leading;
      }
      // In mode 1, a touch past the view edge keeps full pull, but only while scrolling is already
      // active.
      if (this.active && mode == 1) {
        return 1.0f;
      }
    }
    return 0.0f;
  }

  /**
   * If scrolling was triggered, this just clears active. Otherwise it records in scrollState the
   * current time and the time elapsed since state.e, clamped to the range 0 to state.b.
   */
  public final void updateScroll() {
    int delta = 0;
    if (this.triggered) {
      this.active = false;
    } else {
      a_2 state = this.scrollState;
      long now = AnimationUtils.currentAnimationTimeMillis();
      int elapsed = (int) (now - state.e);
      int maxDelay = state.b;
      // For example, with state.b at 500, an elapsed 800 becomes 500, and a negative elapsed time
      // leaves delta at 0.
      if (elapsed > maxDelay) {
        delta = maxDelay;
      } else if (elapsed >= 0) {
        delta = elapsed;
      }
      state.i = delta;
      state.h = state.a(now);
      state.g = now;
    }
  }

  public final boolean canScrollFurther() {
    a_2 state = this.scrollState;
    float velocityY = state.d;
    // Takes the sign of the vertical speed only. A zero speed gives 0/0 = NaN, which casts to 0,
    // so no scrolling is allowed.
    int direction = (int) (velocityY / Math.abs(velocityY));
    Math.abs(state.c);
    boolean canScroll = false;
    if (direction != 0) {
      r0 list = this.scrollable;
      int count = list.getCount();
      // An empty list can never scroll. This check also guards the getChildAt calls below.
      if (count != 0) {
        int childCount = list.getChildCount();
        int firstVisiblePosition = list.getFirstVisiblePosition();
        // Downward requires more items below the visible range, or a last child extending past the
        // list height. Upward requires hidden items above, or a first child starting above the
        // top.
        if (direction > 0
            ? firstVisiblePosition + childCount < count
                || list.getChildAt(childCount - 1).getBottom() > list.getHeight()
            : direction < 0 && (firstVisiblePosition > 0 || list.getChildAt(0).getTop() < 0)) {
          canScroll = true;
        }
      }
    }
    return canScroll;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // Returning false leaves the touch to the view itself, which holds for every path here.
    if (!this.enabled) {
      return false;
    }
    int action = motionEvent.getActionMasked();
    // Masked action 0 is down, 1 up, 2 move and 3 cancel. Up and cancel stop via updateScroll,
    // other actions are ignored, and down and move fall through to compute speeds.
    if (action != 0) {
      if (action == 1) {
        this.updateScroll();
        return false;
      }
      if (action != 2) {
        if (action != 3) {
          return false;
        }
        this.updateScroll();
        return false;
      }
    } else {
      this.needsCancel = true;
      this.alreadyDelayed = false;
    }
    // Speeds are derived from the touched view's size, while the scale uses the list's size.
    View target = this.listView;
    float velocityX = this.computeVelocity(motionEvent.getX(), view.getWidth(), target.getWidth(), HORIZONTAL);
    float velocityY = this.computeVelocity(motionEvent.getY(), view.getHeight(), target.getHeight(), VERTICAL);
    a_2 state = this.scrollState;
    state.c = velocityX;
    state.d = velocityY;
    // Activation happens once per active period. Later moves only update the speeds in
    // scrollState.
    if (!this.active && this.canScrollFurther()) {
      // Created lazily on first activation and reused afterwards.
      if (this.scrollRunnable == null) {
        this.scrollRunnable = new F2.d_2(7, this);
      }
      this.active = true;
      this.triggered = true;
      int delay;
      // Only the first activation after a down event waits for the delay. A delay of zero or less
      // runs immediately.
      if (!this.alreadyDelayed && (delay = this.activationDelay) > 0) {
        target.postOnAnimationDelayed(this.scrollRunnable, delay);
      } else {
        this.scrollRunnable.run();
      }
      this.alreadyDelayed = true;
    }
    return false;
  }
}
