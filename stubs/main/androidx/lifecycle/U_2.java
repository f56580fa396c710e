// Stand-in for androidx.lifecycle.ViewModelStore as library internals name it (shortened name).
package androidx.lifecycle;

public class U_2 {
}
