// Stand-in for com.google.android.gms.common.ConnectionResult as library internals name it (shortened name).
package K0;

import android.os.Parcelable;

public class a_2 {
    public static final Parcelable.Creator<a_2> CREATOR = null;
}
