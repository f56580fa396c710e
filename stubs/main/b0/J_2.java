// Stand-in for androidx.fragment.app.FragmentManagerState (library internal, shortened name): active, added, backStack, backStackIndex, primaryNavActiveWho, backStackStateKeys, backStackStates, launchedFragments.
package b0;

import java.util.ArrayList;

public class J_2 {
    public ArrayList<String> h;
    public ArrayList<String> i;
    public b_2[] j;
    public int k;
    public String l;
    public ArrayList<String> m;
    public ArrayList<c_2> n;
    public ArrayList<F_2> o;
}
