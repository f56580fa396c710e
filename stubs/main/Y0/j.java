// Stand-in for the auth-api parcel helper (library internal, shortened name): c = writeTypedObject.
package Y0;

import android.os.Parcel;
import android.os.Parcelable;

public final class j {
    private j() {
    }

    public static void c(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
