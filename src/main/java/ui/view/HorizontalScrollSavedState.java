/*
 * Stores a scroll position alongside the superclass view state. writeToParcel writes the int
 * directly after the superclass data, so a reader must take it in that order. toString shows the
 * identity hash and the position for debugging.
 */
package ui.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Saved view state holding a scroll position. */
public final class HorizontalScrollSavedState extends View.BaseSavedState {
  public static final Parcelable.Creator<HorizontalScrollSavedState> CREATOR = new H0.d_2(20);
  public int scrollPosition;

  public HorizontalScrollSavedState(Parcelable superState) {
    super(superState);
  }

  public HorizontalScrollSavedState(Parcel source) {
    super(source);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Must stay after super.writeToParcel to keep the parcel order.
    dest.writeInt(this.scrollPosition);
  }

  @Override
  public final String toString() {
    return "HorizontalScrollView.SavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " scrollPosition=" + this.scrollPosition + "}";
  }
}
