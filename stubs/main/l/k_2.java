// Stand-in for androidx.appcompat.view.menu.MenuBuilder.Callback (library internal, shortened name): h = onMenuItemSelected, i = onMenuModeChange.
package l;

import android.view.MenuItem;

public interface k_2 {
    boolean h(m_2 menu, MenuItem item);

    void i(m_2 menu);
}
