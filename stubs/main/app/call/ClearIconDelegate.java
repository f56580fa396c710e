// Stand-in for Material's ClearTextEndIconDelegate (library internal): animateIcon.
package app.call;

public class ClearIconDelegate {
    public void animateIcon(boolean show) {
    }
}
