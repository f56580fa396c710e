// Stand-in for the play-services internal RegularImmutableList (library internal, shortened name): l = the empty list, e = the list of elements.
package b1;

import java.util.List;

public class f extends e_2 {
    public static final f l = new f(new Object[0], 0);

    public final Object[] elements;
    public final int count;

    public f(Object[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return elements[index];
    }

    @Override
    public int size() {
        return count;
    }

    public List<?> e() {
        return this;
    }
}
