// Stand-in for datatransport SynchronizationGuard.CriticalSection (library internal, shortened name): a = execute.
package D0;

public interface b_2<T> {
    T a();
}
