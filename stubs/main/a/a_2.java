// Stand-in for play-services SafeParcelReader as an R8-merged static holder (library internal, shortened name): V = validateObjectHeader, K = readInt, h = createString, i = createStringList, g = createParcelable, R = skipUnknownField, l = ensureAtEnd.
package a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class a_2 {
    private a_2() {
    }

    public static int V(Parcel parcel) {
        return parcel.dataPosition();
    }

    public static int K(Parcel parcel, int header) {
        return parcel.readInt();
    }

    public static String h(Parcel parcel, int header) {
        return parcel.readString();
    }

    public static ArrayList<String> i(Parcel parcel, int header) {
        return parcel.createStringArrayList();
    }

    public static Object g(Parcel parcel, int header, Parcelable.Creator<?> creator) {
        return creator.createFromParcel(parcel);
    }

    public static void R(Parcel parcel, int header) {
    }

    public static void l(Parcel parcel, int end) {
    }
}
