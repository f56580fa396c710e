// Stand-in for an R8-merged SQLiteEventStore cursor reader lambda (library internal, shortened name); kind 3 = loadClientMetrics.
package A0;

import java.util.HashMap;

public class b_2 {
    public final C0.i store;
    public final HashMap<Object, Object> map;
    public final A.H_2 builder;
    public final int kind;

    public b_2(C0.i store, HashMap<Object, Object> map, A.H_2 builder, int kind) {
        this.store = store;
        this.map = map;
        this.builder = builder;
        this.kind = kind;
    }
}
