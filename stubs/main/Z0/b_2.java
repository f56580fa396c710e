// Stand-in for the play-services telemetry features constant holder (library internal, shortened name): c = the API features.
package Z0;

public final class b_2 {
    public static final K0.c_2[] c = new K0.c_2[0];
}
