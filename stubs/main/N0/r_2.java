// Stand-in for com.google.android.gms.common.internal.Preconditions (library internal, shortened name): e = checkNotNull.
package N0;

public final class r_2 {
    private r_2() {
    }

    public static Object e(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
