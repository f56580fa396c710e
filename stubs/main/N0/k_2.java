// Stand-in for com.google.android.gms.common.internal.TelemetryData (library internal, shortened name).
package N0;

import android.os.Parcel;
import android.os.Parcelable;

public class k_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
