// Stand-in for a play-services signin.internal parcelable (zag) (library internal, shortened name).
package g1;

import java.util.ArrayList;

public class e_2 {
    public final ArrayList<String> h;
    public final String i;

    public e_2(ArrayList<String> h, String i) {
        this.h = h;
        this.i = i;
    }
}
