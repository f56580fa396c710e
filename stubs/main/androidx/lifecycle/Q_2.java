// Stand-in for androidx.lifecycle.ViewModel as library internals name it (shortened name).
package androidx.lifecycle;

public class Q_2 {
}
