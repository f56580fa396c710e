// Stand-in for the play-services telemetry GmsClient (library internal, shortened name): i = getService.
package P0;

public class a_2 {
    public Object i() {
        return null;
    }
}
