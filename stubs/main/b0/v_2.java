// Stand-in for androidx.activity.ComponentActivity as library internals name it (shortened name): h_3 = lifecycle registry, whose a = addObserver.
package b0;

public class v_2 {
    public final Registry h_3 = new Registry();

    /** The lifecycle registry: a = addObserver. */
    public static class Registry {
        public void a(Object observer) {
        }
    }
}
