// Stand-in for the androidx.datastore State base class (library internal, shortened name): a = version.
package R;

public abstract class l0_2 {
    public int a;
}
