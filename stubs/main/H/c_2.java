// Stand-in for a CancellationSignal.OnCancelListener role (library internal, shortened name): g = onCancel.
package H;

public interface c_2 {
    void g();
}
