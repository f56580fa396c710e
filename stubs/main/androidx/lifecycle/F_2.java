// Stand-in for androidx.lifecycle.ProcessLifecycleOwner as library internals name it (shortened name): m = registry (d = handleLifecycleEvent), h = started counter, i = resumed counter, j = pause sent, k = stop sent.
package androidx.lifecycle;

public class F_2 {
    public final Registry m = new Registry();
    public int h;
    public int i;
    public boolean j;
    public boolean k;

    /** The lifecycle registry: d = handleLifecycleEvent. */
    public static class Registry {
        /**
         * Ignores the event, unlike LifecycleRegistry, which moves state.
         */
        public void d(Lifecycle.Event event) {
        }
    }
}
