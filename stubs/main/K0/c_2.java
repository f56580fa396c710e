// Stand-in for com.google.android.gms.common.Feature (library internal, shortened name).
package K0;

public class c_2 {
}
