// Stand-in for androidx.appcompat.view.menu.MenuBuilder (library internal, shortened name).
package l;

public class m_2 {
}
