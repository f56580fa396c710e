// Stand-in for androidx.lifecycle.Lifecycle.Event as library internals name it (shortened name).
package androidx.lifecycle;

public enum l_2 {
    ON_PAUSE,
    ON_STOP
}
