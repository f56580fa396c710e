// Stand-in for androidx.lifecycle.viewmodel.CreationExtras.Empty (library internal, shortened name): b = the instance.
package e0;

public class a_2 {
    public static final a_2 b = new a_2();
}
