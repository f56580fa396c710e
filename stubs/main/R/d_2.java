// Stand-in for the androidx.datastore Data state (library internal, shortened name): a = version.
package R;

public class d_2 extends l0_2 {
}
