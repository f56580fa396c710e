// Stand-in for the LifecycleEventObserver lambda of ComponentActivity's back-invoker setup (library internal, shortened name).
package c;

public class f {
    public final y_2 dispatcher;
    public final b0.v_2 owner;

    public f(y_2 dispatcher, b0.v_2 owner) {
        this.dispatcher = dispatcher;
        this.owner = owner;
    }
}
