// Stand-in for the LifecycleEventObserver lambda of ComponentActivity's back-invoker setup (library internal, shortened name).
package c;

import androidx.activity.OnBackPressedDispatcher;

public class f {
    public final OnBackPressedDispatcher dispatcher;
    public final b0.v_2 owner;

    public f(OnBackPressedDispatcher dispatcher, b0.v_2 owner) {
        this.dispatcher = dispatcher;
        this.owner = owner;
    }
}
