// Stand-in for androidx.core.widget.AutoScrollHelper.ClampedScroller (library internal, shortened name): a/b = ramp up/down, c/d = target velocity X/Y, e/f/g = start/delta/stop time, h = stop value, i = effective ramp down, a(long) = getValueAt.
package O;

public class a_2 {
    public int a;
    public int b;
    public float c;
    public float d;
    public long e;
    public long f;
    public long g;
    public float h;
    public int i;

    /**
     * Always 0 here; AutoScrollHelper's scroller ramps between 0 and 1.
     */
    public float a(long currentTime) {
        return 0.0f;
    }
}
