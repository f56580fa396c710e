// Stand-in for androidx.appcompat.widget.AppCompatSpinner.SavedState (library internal, shortened name): h = showDropdown.
package m;

import android.os.Parcel;

public class N_2 {
    public boolean h;

    /**
     * Unlike the library, the parcel is never read.
     */
    public N_2(Parcel parcel) {
    }
}
