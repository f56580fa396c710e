// Stand-in for androidx.lifecycle.ViewModelProvider.Factory as library internals name it (shortened name).
package androidx.lifecycle;

public interface T_2 {
}
