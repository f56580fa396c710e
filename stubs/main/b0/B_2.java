// Stand-in for FragmentManager's MenuProvider (library internal, shortened name): a.o() = the fragment manager's dispatchOptionsItemSelected.
package b0;

public class B_2 {
    public final Manager a = new Manager();

    /** The fragment manager as the menu provider sees it. */
    public static class Manager {
        public boolean o() {
            return false;
        }
    }
}
