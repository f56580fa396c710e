// Stand-in for androidx.fragment.app.FragmentManager (library internal, shortened name): C = launched fragments, c = fragment store, K = noteStateNotSaved.
package b0;

import android.content.Intent;

import java.util.ArrayDeque;

public class I_2 {
    public final ArrayDeque<Object> C = new ArrayDeque<>();
    public final Store c = new Store();

    public void K() {
    }

    /** The fragment store: f = findFragmentByWho. */
    public static class Store {
        public Fragment f(String who) {
            return null;
        }
    }

    /** A fragment as the store hands it out: u = onActivityResult. */
    public static class Fragment {
        public void u(int requestCode, int resultCode, Intent data) {
        }
    }
}
