// Stand-in for androidx.fragment.app.FragmentManager.LaunchedFragmentInfo (library internal, shortened name): h = who, i = requestCode.
package b0;

import android.os.Parcel;
import android.os.Parcelable;

public class F_2 implements Parcelable {
    /**
     * Null here, so the platform cannot unparcel this type.
     */
    public static final Parcelable.Creator<F_2> CREATOR = null;

    public String h;
    public int i;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(h);
        dest.writeInt(i);
    }
}
