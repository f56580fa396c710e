// Stand-in for Toolbar's ActionMenuView.OnMenuItemClickListener (library internal, shortened name): h = the Toolbar it belongs to.
package m;

public class U0_2 {
    public Object h;
}
