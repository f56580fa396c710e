// Stand-in for Material's SideSheetBehavior.StateSettlingTracker (library internal): settling, pendingTarget, targetState, applyFadeSettings.
package app.sheet;

public class SideSheetDialogCache {
    public boolean settling;
    public Object pendingTarget;
    public int targetState;

    public void applyFadeSettings(int state) {
    }
}
