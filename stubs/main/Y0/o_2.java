// Stand-in for the auth-api service proxy of the Authorization service (library internal, shortened name): c = obtain a parcel with the interface token, d = transact.
package Y0;

import android.os.Parcel;

public class o_2 {
    public Parcel c() {
        return Parcel.obtain();
    }

    /**
     * Recycles without transacting, so no call is sent.
     */
    public void d(Parcel data, int code) {
        data.recycle();
    }
}
