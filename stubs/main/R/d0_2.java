// Stand-in for the androidx.datastore ReadException state (library internal, shortened name).
package R;

public class d0_2 extends l0_2 {
}
