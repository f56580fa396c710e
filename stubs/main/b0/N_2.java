// Stand-in for androidx.fragment.app.FragmentState (library internal, shortened name).
package b0;

import android.os.Parcel;

public class N_2 {
    public N_2(Parcel parcel) {
    }
}
