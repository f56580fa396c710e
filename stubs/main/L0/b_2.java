// Stand-in for com.google.android.gms.common.api.Api.ApiOptions (library internal, shortened name).
package L0;

public interface b_2 {
}
