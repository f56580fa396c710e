// Stand-in for an R8-merged Api.AbstractClientBuilder (library internal, shortened name); kind 2 = client notification, 3 = client telemetry.
package G0;

public class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
