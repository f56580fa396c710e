// Stand-in for an R8-merged Runnable (library internal, shortened name); kind 7 is AutoScrollHelper.ScrollAnimationRunnable.
package F2;

public class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
