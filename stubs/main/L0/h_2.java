// Stand-in for com.google.android.gms.common.api.GoogleApi.Settings (library internal, shortened name).
package L0;

public class h_2 {
}
