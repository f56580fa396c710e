// Stand-in for com.google.android.gms.common.internal.ClientSettings as the telemetry clients name it (library internal, shortened name).
package C2;

public class x_2 {
}
