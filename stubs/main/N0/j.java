// Stand-in for com.google.android.gms.common.internal.TelemetryLoggingOptions (library internal, shortened name).
package N0;

public class j {
}
