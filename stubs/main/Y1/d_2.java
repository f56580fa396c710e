// Stand-in for kotlin.collections.AbstractList (library internal, shortened name): a = size.
package Y1;

import java.util.AbstractList;

public abstract class d_2 extends AbstractList<Object> {
    public abstract int a();

    @Override
    public int size() {
        return a();
    }
}
