// Stand-in for a play-services signin.internal parcelable (zak) (library internal, shortened name).
package g1;

public class f {
    public final int h;
    public final com.google.android.gms.common.ConnectionResult i;
    public final N0.o_2 j;

    public f(int h, com.google.android.gms.common.ConnectionResult i, N0.o_2 j) {
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
