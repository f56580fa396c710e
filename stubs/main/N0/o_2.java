// Stand-in for play-services ResolveAccountResponse (zav) (library internal, shortened name).
package N0;

import android.os.Parcelable;

public abstract class o_2 implements Parcelable {
    /**
     * Null here; platform unparceling needs a non-null CREATOR.
     */
    public static final Parcelable.Creator<o_2> CREATOR = null;
}
