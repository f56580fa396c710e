// Stand-in for the play-services internal ImmutableList (library internal, shortened name).
package b1;

import java.util.AbstractList;

public abstract class e_2 extends AbstractList<Object> {
}
