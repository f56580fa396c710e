// Stand-in for androidx.core.view.ContentInfoCompat (library internal, shortened name): a = its Compat.
package L;

public class f {
    public final e_2 a;

    public f(e_2 a) {
        this.a = a;
    }
}
