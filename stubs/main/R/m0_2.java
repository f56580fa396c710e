// Stand-in for the androidx.datastore UnInitialized state object (library internal, shortened name): b = the instance.
package R;

public final class m0_2 extends l0_2 {
    public static final m0_2 b = new m0_2();
}
