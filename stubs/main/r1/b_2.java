// Stand-in for a library View SavedState holding a nullable Integer (library internal, shortened name).
package r1;

import android.os.Parcel;

public class b_2 {
    public Integer h;

    public b_2(Parcel parcel) {
    }
}
