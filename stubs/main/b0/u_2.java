// Stand-in for androidx.fragment.app.FragmentHostCallback (library internal, shortened name): n = fragment manager.
package b0;

public class u_2 {
    public final I_2 n = new I_2();
}
