// Stand-in for com.google.android.gms.common.api.Api.ClientKey (library internal, shortened name).
package L0;

public class d_2 {
}
