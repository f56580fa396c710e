// Stand-in for the play-services telemetry features constant holder (library internal, shortened name): c = the API features.
package Z0;

public final class b_2 {
    public static final com.google.android.gms.common.Feature[] c = new com.google.android.gms.common.Feature[0];
}
