// Stand-in for kotlinx.coroutines.flow.StateFlowImpl (library internal, shortened name): l = the _state field updater, a = compareAndSet.
package w2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class q_2 {
    public static final AtomicReferenceFieldUpdater<q_2, Object> l =
            AtomicReferenceFieldUpdater.newUpdater(q_2.class, Object.class, "_state");

    private volatile Object _state;

    public q_2(Object initialState) {
        this._state = initialState;
    }

    public boolean a(Object expect, Object update) {
        return l.compareAndSet(this, expect, update);
    }
}
