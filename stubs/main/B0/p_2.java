// Stand-in for datatransport WorkInitializer (library internal, shortened name): b = event store, c = work scheduler (a = schedule).
package B0;

public class p_2 {
    public Object b;
    public final Scheduler c = new Scheduler();

    /** The work scheduler: a = schedule. */
    public static class Scheduler {
        public void a(v0.j transportContext, int attemptNumber, boolean force) {
        }
    }
}
