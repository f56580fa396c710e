// Stand-in for the androidx.datastore Final state (library internal, shortened name).
package R;

public class b0_2 extends l0_2 {
}
