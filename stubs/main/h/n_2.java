// Stand-in for androidx.appcompat.app.AppCompatDelegate.SerialExecutor (library internal, shortened name): a = scheduleNext.
package h;

public class n_2 {
    public void a() {
    }
}
