// Stand-in for an R8-merged Parcelable.Creator (library internal, shortened name); kind 20 is NestedScrollView.SavedState's.
package H0;

import android.os.Parcel;
import android.os.Parcelable;

public class d_2<T> implements Parcelable.Creator<T> {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel source) {
        // Always null here, for every kind.
        return null;
    }

    @Override
    public T[] newArray(int size) {
        return null;
    }
}
