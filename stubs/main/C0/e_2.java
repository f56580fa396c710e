// Stand-in for an R8-merged SQLiteEventStore lambda (library internal, shortened name); kind 0 = loadActiveContexts.
package C0;

public class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
