// Stand-in for the LifecycleEventObserver lambda of ComponentActivity's back-invoker setup (library internal, shortened name).
package c;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class f implements LifecycleEventObserver {
    public final OnBackPressedDispatcher dispatcher;
    public final ComponentActivity owner;

    public f(OnBackPressedDispatcher dispatcher, ComponentActivity owner) {
        this.dispatcher = dispatcher;
        this.owner = owner;
    }

    /**
     * Empty here; ComponentActivity's observer sets the back-invoked dispatcher on ON_CREATE.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    }
}
